/*
 * Moves the activity's `topView` up by the status bar height by subtracting it from the top
 * margin. Every run subtracts again, so running it twice doubles the shift. The cast requires
 * `topView` to sit in a `LinearLayout`.
 */
package app.horoscope.ui;

import app.util2.StatusBarUtils;

import android.widget.LinearLayout;

import com.ev.live.ui.horoscope.HoroscopeActivity;

public final class LayoutOffsetRunnable implements Runnable {

    public final HoroscopeActivity activity;

    public LayoutOffsetRunnable(HoroscopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.topView.getLayoutParams();
        int status = StatusBarUtils.getStatusBarHeight(activity);
        lp.topMargin -= status;
        activity.topView.setLayoutParams(lp);
    }
}
