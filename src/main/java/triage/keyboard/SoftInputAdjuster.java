package triage.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content for the soft keyboard. On each change it reports the keyboard
 * height to onSoftInputShowing/Hiding and the height left for the page (the visible frame) to
 * onNonSoftInputShowing/Hiding, then asks for a new layout.
 */
public final class SoftInputAdjuster {

    public abstract static class SoftInputCallback {
        public abstract void onSoftInputShowing(int keyboardHeight);

        public abstract void onSoftInputHiding(int keyboardHeight);

        public abstract void onNonSoftInputShowing(int visibleHeight);

        public abstract void onNonSoftInputHiding(int visibleHeight);
    }

    public final Activity activity;
    public SoftInputCallback keyboardCallback;
    public boolean showing;

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View content = activity.findViewById(android.R.id.content);
            View root = content.getRootView();
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            int rootHeight = root.getHeight();
            int keyboardHeight = rootHeight - frame.bottom;
            // A covered quarter of the window or more is taken as the keyboard.
            boolean nowShowing = rootHeight > 0 && keyboardHeight > rootHeight / 4;
            if (nowShowing == showing || keyboardCallback == null) {
                showing = nowShowing;
                return;
            }
            showing = nowShowing;
            if (nowShowing) {
                keyboardCallback.onSoftInputShowing(keyboardHeight);
                keyboardCallback.onNonSoftInputShowing(frame.height());
            } else {
                keyboardCallback.onSoftInputHiding(keyboardHeight);
                keyboardCallback.onNonSoftInputHiding(frame.height());
            }
            content.requestLayout();
        }
    };

    public SoftInputAdjuster(Activity activity) {
        this.activity = activity;
    }
}
