/*
 * Updates the waiting banner on each tick from the time left in a 180 s window starting at
 * callStartTime.
 */
package app.permission;

import androidx.annotation.NonNull;

import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.main.MainActivity;

import app.live.util.LogUtils;

import timer.CountDownTimer2;

public final class WaitTimer extends CountDownTimer2 {
    public final MessageActivity activity;

    public WaitTimer(@NonNull MessageActivity activity) {
        super(1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // With an order present the banner is set to state 5 on every tick and the timer is not
        // cancelled here.
        if (activity.hasOrder) {
            activity.waitBannerView.setViewState(5);
        } else {
            long now = System.currentTimeMillis();
            // Example: a call started 60 s ago leaves 120000 ms and the banner counts down;
            // started 200 s ago gives -20000, so state 5 and cancel. Values above 180000 occur
            // only when callStartTime lies in the future.
            long leftTime = 180000L - (now - activity.callStartTime);
            if (leftTime > 480000L) {
                activity.waitBannerView.setViewState(5);
                activity.waitTimer.cancel();
            } else if (leftTime > 180000L) {
                activity.waitBannerView.setViewState(2);
                activity.waitTimer.cancel();
            } else if (leftTime > 0L) {
                // On an exit request the wait dialog is closed and the banner set to state 2, but
                // the timer keeps running.
                if (MainActivity.exitRequested) {
                    if (activity.waitCallDialog != null) {
                        activity.waitCallDialog.dismiss();
                        LogUtils.writeLogLine("live tim, closeWaitDialog");
                    }
                    activity.waitBannerView.setViewState(2);
                } else {
                    activity.waitBannerView.setWaitingDynamicTime(leftTime);
                }
            } else {
                activity.waitBannerView.setViewState(5);
                activity.waitTimer.cancel();
            }

        }
    }

}
