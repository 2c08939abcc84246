package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen size and dp to pixel conversion from the display metrics. */
public class ScreenUtils {

  public static DisplayMetrics displayMetrics;

  public static void init() {
    initDisplayMetrics();
  }

  public static void initDisplayMetrics() {
    Context context = BackgroundExecutor.appContext;
    displayMetrics = context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
  }

  private static DisplayMetrics metrics() {
    if (displayMetrics == null) {
      initDisplayMetrics();
    }
    return displayMetrics;
  }

  public static int dpToPx(float dp) {
    return (int) (dp * metrics().density + 0.5f);
  }

  public static int dp(float dp) {
    return dpToPx(dp);
  }

  public static int dp2px(float dp) {
    return dpToPx(dp);
  }

  public static int toPx(float dp) {
    return dpToPx(dp);
  }

  public static int getScreenWidth() {
    return metrics().widthPixels;
  }

  public static int getScreenHeight() {
    return metrics().heightPixels;
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getDisplayWidth(Context context) {
    return getScreenWidth(context);
  }

  /** Scales a height given for a 360dp wide design to this screen's width. */
  public static int scaleHeight(int height) {
    return (int) (height * (getScreenWidth() / (360f * metrics().density)));
  }
}
