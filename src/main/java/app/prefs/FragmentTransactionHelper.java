package app.prefs;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class FragmentTransactionHelper {
  public static void setTextColor(Context context, int colorRes, TextView textView) {
    textView.setTextColor(ContextCompat.getColor(context, colorRes));
  }
}
