package helper;

import android.content.Context;

import app.ui.BottomActionDialog;

/**
 * Customer-service sheet for the order and video-report screens. A text put with putArgument is sent
 * to the support chat when the chat row of a sheet opened without a listener is chosen.
 */
public final class DialogHelper {
  public static String pendingText;

  public static void putArgument(String key, String text) {
    pendingText = text;
  }

  public static void open(Context context, int userType, final String tag, BottomActionDialog.ActionListener listener) {
    if (listener == null) {
      final String text = pendingText;
      pendingText = null;
      listener = id -> {
        if (id == 1001 && text != null) {
          app.dialog.DialogHelper.sendAlert(tag, text);
        }
      };
    }
    app.dialog.DialogHelper.showActionDialog(context, userType, tag, listener);
  }

  public static void showSelectDialog(Context context, int userType, String tag, BottomActionDialog.ActionListener listener) {
    open(context, userType, tag, listener);
  }

  public static void showReportDialog(String tag, String text) {
    app.dialog.DialogHelper.sendAlert(tag, text);
  }
}
