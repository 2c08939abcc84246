package dialog;

import android.content.Context;
import android.text.TextUtils;

import app.ui.BottomActionDialog;
import app.util2.BackgroundExecutor;

import com.ev.live.utils.InitialManager;
import com.freshchat.consumer.sdk.Freshchat;

import java.util.Collections;

/**
 * Customer service for the help center, the floating service button and search: the action sheet
 * and the support conversation are support.DialogHelper's; this adds the checks and the user
 * properties the support agent sees.
 */
public final class DialogHelper {
  /** The sheet (chat, call, FAQ) is offered only when a support number is configured. */
  public static boolean canOpenActions() {
    return !TextUtils.isEmpty(InitialManager.supportCallNumber);
  }

  /** Shows the agent a value with the user, e.g. "order" with the order id or "help" with the question. */
  public static void putMessage(String key, String value) {
    Freshchat.getInstance(BackgroundExecutor.appContext).setUserProperties(Collections.singletonMap(key, value));
  }

  /** Opens the support conversation of the topic (all conversations for an empty one). */
  public static void showSupportDialog(String topic) {
    support.DialogHelper.show(support.DialogHelper.create(topic));
  }

  public static void show(Context context, int userType, String topic, BottomActionDialog.ActionListener listener) {
    support.DialogHelper.showServiceDialog(context, userType, topic, listener);
  }

  public static void showDialog(Context context, int userType, String topic, BottomActionDialog.ActionListener listener) {
    support.DialogHelper.showServiceDialog(context, userType, topic, listener);
  }
}
