/*
 * On each tick, updates the waiting text for a pending call order from the time elapsed since
 * helper.callStartTime. For call type 2, it shows the time left in the message view during the
 * first three minutes, then switches to a busy message. It hides the message layout past eight
 * minutes. For other call types, it counts three minutes down in the call view and hides that
 * layout at zero. Each end state cancels helper.timer.
 */
package app.live.guide;

import android.view.View;

import app.live.util.LogUtils;
import app.util2.PrefsHelper;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.template.helper.HomeAllOrderHelper;
import com.ev.live.ui.main.MainActivity;

import appcontext.AppContextHolder;
import timer.CountDownTimer2;

public final class OrderCountdownTimer extends CountDownTimer2 {

    public final HomeAllOrderHelper helper;

    public OrderCountdownTimer(HomeAllOrderHelper helper) {
        super(1000);
        this.helper = helper;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        final HomeAllOrderHelper helper = this.helper;
        // Measured against the wall clock, so a change to the device time shifts the elapsed
        // value.
        long orderTimes = System.currentTimeMillis() - helper.callStartTime;
        // time left of the 3-minute wait
        long l = 180_000L - orderTimes;
        LogUtils
                .writeLogLine(new StringBuilder().append("live main initTimer = ")
                        .append(orderTimes).append("===")
                        .append(l).append("==").append(helper.callType).toString());
        if (2 == helper.callType) {
            // Checked before the three-minute branch: past 480000 ms the layout is hidden and the
            // timer stops.
            if (orderTimes > 480_000) {
                helper.timer.cancel();
                helper.waitMessageLayout.setVisibility(View.GONE);
                return;
            }

            if (orderTimes < 180_000L) {
                // If MainActivity has flagged an exit, the failure text appears early and the
                // timer stops.
                if (MainActivity.exitRequested) {
                    helper.statusView.setText(R.string.ok);
                    helper.waitTipsView.setText(R.string.tips_astrologer_busy);
                    helper.timeWithinView.setText(R.string.tips_fail_connect);
                    helper.timer.cancel();
                    return;
                }

                helper.messageTimeView.setText(
                        AppContextHolder.appContext.getString(
                                R.string.within,
                                SessionHelper.formatDuration(l)
                        )
                );
            } else {
                helper.statusView.setText(R.string.ok);
                helper.waitTipsView.setText(R.string.tips_astrologer_busy);
                helper.messageTimeView.setText(R.string.tips_fail_connect);
                // callStartTime is reloaded from the stored call time before the timer is
                // cancelled.
                helper.callStartTime = PrefsHelper.getLong("exotel_call_time");
                helper.timer.cancel();
            }
        } else {
            // At exactly 180000 ms elapsed, l is 0, so the layout hides on that tick.
            if (l <= 0) {
                helper.waitCallLayout.setVisibility(View.GONE);
                helper.timer.cancel();
                return;
            }

            helper.timeWithinView.setText(AppContextHolder.appContext.getString(
                    R.string.within,
                    SessionHelper.formatDuration(l)
            ));
        }
    }
}
