package app.util2;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread (shown on the main thread). The "code" variants append the
 * server's result code to the message, as "message (code)".
 */
public class ToastUtil {

  public static void show(CharSequence text) {
    if (TextUtils.isEmpty(text) || BackgroundExecutor.appContext == null) {
      return;
    }
    String message = text.toString();
    if (Looper.myLooper() == Looper.getMainLooper()) {
      Toast.makeText(BackgroundExecutor.appContext, message, Toast.LENGTH_SHORT).show();
    } else {
      BackgroundExecutor.getHandler().post(() -> show(message));
    }
  }

  public static void show(int resId) {
    if (BackgroundExecutor.appContext != null) {
      show(BackgroundExecutor.appContext.getString(resId));
    }
  }

  public static void showWithCode(int resId, Object code) {
    if (BackgroundExecutor.appContext != null) {
      show(BackgroundExecutor.appContext.getString(resId) + " (" + code + ")");
    }
  }

  public static void showToast(CharSequence text) {
    show(text);
  }

  public static void showToast(int resId) {
    show(resId);
  }

  public static void showToast(int resId, Object code) {
    showWithCode(resId, code);
  }

  public static void showText(CharSequence text) {
    show(text);
  }

  public static void showToastText(CharSequence text) {
    show(text);
  }

  public static void showMessage(CharSequence text) {
    show(text);
  }

  public static void showToastMessage(CharSequence text) {
    show(text);
  }

  public static void showRes(int resId) {
    show(resId);
  }

  public static void showResource(int resId) {
    show(resId);
  }

  public static void showTextRes(int resId) {
    show(resId);
  }

  public static void showRes(int resId, Object code) {
    showWithCode(resId, code);
  }

  public static void showResWithCode(int resId, Object code) {
    showWithCode(resId, code);
  }

  public static void showErrorToast(int resId, Object code) {
    showWithCode(resId, code);
  }

  public static void showToastWithArg(int resId, Object code) {
    showWithCode(resId, code);
  }

  public static void showToastWithCode(int resId, Object code) {
    showWithCode(resId, code);
  }

  public static void showToastWithMode(int resId, Object code) {
    showWithCode(resId, code);
  }

  public static void showWithType(int resId, Object code) {
    showWithCode(resId, code);
  }

  public static void showFormat(int resId, Object code) {
    showWithCode(resId, code);
  }

  public static void showFormatToast(int resId, Object code) {
    showWithCode(resId, code);
  }
}
