/*
 * Wait-for-order timer reading its tick argument as elapsed milliseconds: after 30 s an accept
 * source of 2 drops to 1, and after 180 s orderTimer is cancelled and the wait-timeout dialog
 * shown.
 */
package app.permission;

import androidx.annotation.NonNull;

import com.ev.live.rtm.MessageActivity;

import timer.CountDownTimer2;

public final class IdleTimer extends CountDownTimer2 {
    public final MessageActivity activity;

    public IdleTimer(@NonNull MessageActivity activity) {
        super(1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long elapsed) {
        if (elapsed > 30000L && activity.acceptSource == 2) {
            activity.acceptSource = 1;
        }

        if (elapsed > 180000L) {
            activity.orderTimer.cancel();
            activity.showWaitTimeoutDialog();
        }

    }
}
