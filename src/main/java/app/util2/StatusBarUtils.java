/*
 * Status bar helpers that cache the bar height, toggle light-content icons, make the bar
 * transparent and trim a view's top padding. The cached height and the saved UI visibility are
 * static, so every caller and activity shares them.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public final class StatusBarUtils {

    /**
     * -1 means not yet known; once a lookup succeeds, the value is reused.
     */
    public static int statusBarHeight = -1;
    /**
     * Holds the decor view flags from the first activity passed to setLightStatusBar, restored
     * later when backDraw is false.
     */
    public static int savedSystemUiVisibility = -1;


    public static int getStatusBarHeight(Context context) {

        if (statusBarHeight != -1) {
            return statusBarHeight;
        }
        Resources res = context.getResources();

        // If the resource is missing the lookup throws, the field stays -1 and -1 is returned, so
        // the next call tries again.
        try {
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        } catch (Exception ignored) {

        }

        return statusBarHeight;
    }

    public static boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void setRightDrawable(TextView text, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text.setCompoundDrawables(null, null, drawable, null);
    }

    /* *
     * 在UI初始化完后执行
     */
    public static void applyStatusBarPadding(final View view) {
        // Runs only below API 23, after the view is laid out. The top padding loses one status bar
        // height but never goes below 0, e.g. 80 px with a 60 px bar becomes 20, while 40 becomes
        // 0.
        if (!isAboveMarshmallow() && view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    int statusBarHeight =getStatusBarHeight(BackgroundExecutor.appContext);
                    int newPadding = Math.max(view.getPaddingTop() - statusBarHeight, 0);
                    view.setPadding(
                            view.getPaddingLeft(),
                            newPadding,
                            view.getPaddingRight(),
                            view.getPaddingBottom()
                    );
                }
            });
        }
    }

    /**
     * 设置状态栏字体颜色
     * @param backDraw 为true时使用深色字体，否则恢复原来的状态栏样式
     */
    public static void setLightStatusBar(Activity activity, boolean backDraw) {
        if (isAboveMarshmallow() && activity != null) {
            Window window = activity.getWindow();
            // Saved only once, so later calls restore the state of whichever activity came first.
            if (savedSystemUiVisibility == -1 && window != null) {
                savedSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
            }

            if (window != null){
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (backDraw) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    // If nothing was saved, restoring is skipped and the current flags stay as
                    // they are.
                    if (savedSystemUiVisibility != -1) {
                        window.getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
                    }
                }
            }

        }
    }

    /* *
     * 沉浸式状态栏
     */
    public static void setTransparentStatusBar(Window window) {
        // Below API 23 the window is left unchanged.
        if (isAboveMarshmallow()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


}
