/*
 * Per-tick countdown for a pending call request, measured from helper.callTime rather than from
 * the timer's own remaining time. Call type 2 shows a three-minute countdown, a failure message
 * between three and eight minutes, and hides the message after eight; every other type counts down
 * three minutes and then hides the waiting layout. Each ending path cancels helper.callTimer.
 */
package masterdetail;

import android.view.View;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.detail.helper.WaitOrderHelper;
import com.ev.live.ui.main.MainActivity;
import app.live.util.LogUtils;

import appcontext.AppContextHolder;
import app.util2.PrefsHelper;

import timer.CountDownTimer2;

public final class WaitOrderTimer extends CountDownTimer2 {
    public final WaitOrderHelper helper;

    public WaitOrderTimer(WaitOrderHelper helper) {
        super(1000);
        this.helper = helper;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long current = System.currentTimeMillis();
        long passedTime = current - helper.callTime;
        // Example: a call placed 60 seconds ago gives passedTime 60000 and leftTime 120000, which
        // is formatted into the within text.
        long leftTime = 180000L - passedTime;
        LogUtils.writeLogLine(new StringBuilder().append("live main initTimer = ").append(passedTime).append("===")
                .append(leftTime).append("==").append(helper.callType).toString());
        if (2 == helper.callType) {
            if (passedTime > 8 * 60 * 1000) {
                //超过8min取消定时器
                helper.callTimer.cancel();
                helper.waitMessageLayout.setVisibility(View.GONE);
            } else if (passedTime < 3 * 60 * 1000) {
                // A set MainActivity.exitRequested ends the wait early with the busy and failure
                // texts.
                if (MainActivity.exitRequested) {
                    helper.waitingStatus.setText(R.string.ok);
                    helper.waitTipsTv.setText(R.string.tips_astrologer_busy);
                    helper.timeWithin.setText(R.string.tips_fail_connect);
                    helper.callTimer.cancel();
                } else {
                    String interval = SessionHelper.formatDuration(leftTime);
                    helper.messageTimeWithin.setText(AppContextHolder.context.getString(R.string
                            .within, interval));
                }
            } else {
                helper.waitingStatus.setText(R.string.ok);
                helper.waitTipsTv.setText(R.string.tips_astrologer_busy);
                helper.messageTimeWithin.setText(R.string.tips_fail_connect);
                // callTime is reloaded from its saved preference value before the timer stops.
                helper.callTime = PrefsHelper.getLong("exotel_call_time");
                helper.callTimer.cancel();
            }

        } else {
            if (leftTime <= 0) {
                //关闭
                helper.waitCallLayout.setVisibility(View.GONE);
                helper.callTimer.cancel();
            } else {
                String interval = SessionHelper.formatDuration(leftTime);
                helper.timeWithin.setText(AppContextHolder.context.getString(R.string.within,
                        interval));
            }
        }

    }
}
