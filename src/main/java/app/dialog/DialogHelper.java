package app.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.ui.BottomActionDialog;
import app.util2.BackgroundExecutor;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;

/**
 * The customer-service sheet (chat 1001, call 1002, FAQ 1003) and the alert text that goes to the
 * support chat (Freshchat) under a tag such as "order".
 */
public final class DialogHelper {
  public static void showActionDialog(Context context, int userType, String tag, BottomActionDialog.ActionListener listener) {
    if (context instanceof FragmentActivity && !((Activity) context).isFinishing()) {
      BottomActionDialog.open((FragmentActivity) context, listener);
    }
  }

  public static void sendAlert(String tag, String text) {
    Freshchat.sendMessage(BackgroundExecutor.context, new FreshchatMessage().setTag(tag).setMessage(text));
  }
}
