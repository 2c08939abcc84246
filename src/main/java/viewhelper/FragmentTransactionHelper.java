package viewhelper;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class FragmentTransactionHelper {
  public static void setTextColor(Context context, int colorRes, TextView textView) {
    textView.setTextColor(ContextCompat.getColor(context, colorRes));
  }

  /** Shows the value followed by its unit, for example 12 and "Mins" give "12Mins". */
  public static void setTextWithUnit(StringBuilder sb, int value, String unit, TextView textView) {
    sb.append(value);
    sb.append(unit);
    textView.setText(sb.toString());
  }
}
