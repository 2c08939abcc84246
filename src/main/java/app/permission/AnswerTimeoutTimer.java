/*
 * Ticking timer for the incoming-chat answer screen that ends an unanswered request by wall-clock
 * time measured from acceptStartTime, not by the value passed to onTick.
 */
package app.permission;

import analytics.Analytics;

import androidx.annotation.NonNull;

import appcontext.AppContextHolder;
import com.ev.live.rtm.MessageAnswerActivity;

import app.message.api.MessageManager;

import timer.CountDownTimer2;

public final class AnswerTimeoutTimer extends CountDownTimer2 {
    public final MessageAnswerActivity activity;

    public AnswerTimeoutTimer(@NonNull MessageAnswerActivity activity) {
        super(1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // 180000 ms after acceptStartTime the session is cancelled and a hang-up sent. Then,
        // depending on SessionHelper.isMasterMode(), the screen finishes or a reject dialog shows.
        if (System.currentTimeMillis() - activity.acceptStartTime >= (long) 180000) {
            // The session is cancelled and the global acceptState set to 3 before the hang-up
            // request goes out. The master check yields the string 1 or 0 sent with the hang-up
            // and also picks the analytics event name.
            activity.callSession.cancel();
            String isMaster = com.bumptech.glide.manager.SessionHelper.isMasterMode() ? "1" : "0";
            String eventName = com.bumptech.glide.manager.SessionHelper.isMasterMode() ? "chat_master_push_show_timeout"
                    : "chat_user_push_show_timeout";

            Analytics.logEvent(activity.buildEventBundle(), eventName);
            AppContextHolder.acceptState = 3;
            MessageManager.getInstance().requestUnconnectedHangUp(activity.orderNumber, isMaster);
            if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                activity.finish();
            } else {
                activity.showRejectDialog();
            }
        }

    }
}
