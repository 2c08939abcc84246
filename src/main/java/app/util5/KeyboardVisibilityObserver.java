/*
 * Reports the soft keyboard showing or hiding by comparing the window's visible display frame
 * height across global layout passes of the decor view. The listener field can be set or replaced
 * at any time after construction. When it is null the callback is skipped, but the height is still
 * tracked.
 */
package app.util5;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityObserver {
    public View decorView;
    public int lastWindowHeight;
    public KeyboardListener listener;
    public KeyboardVisibilityObserver(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int newWindowHeight = rect.height();
                // On the first pass only a baseline is recorded, with 0 meaning unset, so no
                // callback fires.
                if (lastWindowHeight == 0) {
                    lastWindowHeight = newWindowHeight;
                    return;
                }
                // Differences of 200 or less in either direction fall through both checks without
                // updating the baseline. For example, a change from 1800 to 1700 keeps 1800, so
                // small drifts add up until one crosses the threshold.
                if (lastWindowHeight == newWindowHeight) {
                    return;
                }
                // A change of more than 200px in visible height is taken as the keyboard showing or hiding.
                if (lastWindowHeight - newWindowHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardShow();
                    }
                    lastWindowHeight = newWindowHeight;
                } else if (newWindowHeight - lastWindowHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide();
                    }
                    lastWindowHeight = newWindowHeight;
                }
            }
        });
    }

    public interface KeyboardListener {
        void keyBoardShow();
        void keyBoardHide();
    }
}
