/*
 * Drives a mic link's elapsed-time display and phase changes on a MicLinkStateView. The
 * CountDownTimer fires once a second for up to a day, but each tick ignores its argument and
 * recomputes elapsed seconds as server time minus startTime. That value is sorted into a phase: 1
 * debug, 2 normal, 5 per-minute heartbeat, 3 grace or 4 ending. The view is redrawn only when the
 * phase differs from the one kept in tickCount, except grace, which refreshes every tick.
 */
package sytato;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import app.util5.ApiClient;

import app.util2.AppUtils;

import audio.LogHelper;

import api.model.BaseDto;

import live.master.request.StatusResultCallback;

import app.live.rtc.FeeUtils;

import app.live.util.LogUtils;

import app.viewmodel2.LiveViewModel;

import com.bumptech.glide.Glide;
import com.ev.live.R;
import com.ev.live.real.widget.MicLinkStateView;

public final class MicLinkTimer extends CountDownTimer {

    public final MicLinkStateView view;
    public final long startTime;

    /**
     * startTime is in seconds, matching server milliseconds divided by 1000 in onTick; 86400000 ms
     * gives one day of one-second ticks.
     */
    public MicLinkTimer(MicLinkStateView view, long startTime) {
        super(86400000L, 1000L);
        this.view = view;
        this.startTime = startTime;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long time) {
        MicLinkStateView view = this.view;
        // While timing is false a tick does nothing, and a negative elapsed time is ignored as
        // well.
        if (view.timing) {
            // Defaults to 4, chosen once elapsed time exceeds normalTime plus graceTime. With
            // debugTime 30, normalTime 600 and graceTime 60: 10 gives 1, 300 gives 2, 630 gives 3
            // and 661 gives 4.
            int state = 4;
            time = FeeUtils.currentServerTime() / 1000L - this.startTime;
            LogUtils.writeLogLine("live timer, time = " + time);
            if (time >= 0) {
                MicLinkStateView stateView = this.view;
                if (time < stateView.debugTime) {
                    // Resetting lastState to -1 lets minute 0 qualify for the first heartbeat.
                    stateView.lastState = -1;
                    state = 1;
                } else {
                    stateView = this.view;
                    if (time <= stateView.normalTime) {
                        // A VIP gets phase 5 once per minute, when the second within the minute
                        // reaches debugLimit and the minute index is above lastState. With
                        // debugLimit 50 and lastState -1, elapsed 50 gives 5 and lastState becomes
                        // 0; 51 gives 2 because 0 is not above 0; 110 gives 5 again.
                        if (stateView.isVipUser() && time % 60L >= this.view.debugLimit && time / 60L > this.view.lastState) {
                            state = 5;
                        } else {
                            state = 2;
                        }
                    } else {
                        stateView = this.view;
                        if (time <= stateView.normalTime + stateView.graceTime) {
                            state = 3;
                        }
                    }
                }
                view = this.view;
                String formatDuration = FeeUtils.formatDuration(Math.min(time, view.normalTime));
                view = this.view;
                // Capped at normalTime, so the shown time stops advancing during grace and after
                // it.
                view.timeText.setText(FeeUtils.formatDuration(Math.min(time, view.normalTime)));
                LogUtils.writeLogLine("live timer1 = " + time + " state = " + state + "  time= " + formatDuration);
                stateView = this.view;
                // Seconds left until grace ends; negative once past it.
                long surplusTime = stateView.normalTime + stateView.graceTime - time;
                stateView = this.view;
                // Phase 3 passes even when unchanged so the countdown text updates every second;
                // other phases redraw only on a change.
                if (state != stateView.tickCount || state == 3) {
                    LogHelper.logWithValue("live timer1, state 33333333333333333333333333 = ", state);
                    if (state == 1) {
                        Glide.with(stateView)
                                .load(R.drawable.live_mic_state_white)
                                .into(stateView.rippleImg);
                        stateView.timeText
                                .setTextColor(Color.WHITE);
                        stateView.topLayout.
                                setVisibility(View.VISIBLE);
                        stateView.topSecondTv
                                .setVisibility(View.GONE);
                        stateView.topTv.
                                setText(R.string.live_mic_state_debug_text);
                    } else if (state != 2 && state != 5) {
                        if (state == 3) {
                            // clamp the remaining grace seconds to [0, graceTime]
                            long graceTime = stateView.graceTime;
                            if (surplusTime <= graceTime) {
                                if (surplusTime < 0L) {
                                    surplusTime = 0L;
                                }
                            } else {
                                surplusTime = graceTime;
                            }
                            stateView.topLayout
                                    .setVisibility(View.VISIBLE);
                            stateView.topSecondTv
                                    .setVisibility(View.VISIBLE);
                            stateView.topTv.
                                    setText(R.string.live_mic_state_grace_text);
                            stateView.topSecondTv
                                    .setText(surplusTime + "s");
                            // Since grace redraws every tick, this event is logged once per second
                            // during grace.
                            Analytics.logEvent(
                                    null,
                                    "livec_grace_reach",
                                    true
                            );
                        } else if (state == 4) {
                            stateView.topLayout
                                    .setVisibility(View.INVISIBLE);
                            // Runs when the phase first becomes 4; later ticks in the same phase
                            // skip this block.
                            stateView.endMic(1);
                            Analytics.logEvent(
                                    null,
                                    "livec_grace_cut",
                                    true
                            );
                        }
                    } else {
                        stateView.topLayout
                                .setVisibility(View.INVISIBLE);
                        // The ongoing animation loads only while the activity is alive; the text
                        // color is reset either way.
                        if (AppUtils.isActivityAlive(stateView.activity)) {
                            Glide.with(stateView)
                                    .load(R.drawable.live_mic_ongoing)
                                    .into(stateView.rippleImg);
                        }
                        stateView.timeText
                                .setTextColor(Color.WHITE);
                        // Red when a VIP has less than a minute left before grace ends.
                        if (stateView.isVipUser() && surplusTime < 60L) {
                            stateView.timeText.
                                    setTextColor(Color.RED);
                        }
                        if (stateView.isVipUser()) {
                            if (state == 5) {
                                // Advancing lastState keeps the same minute from being sent twice;
                                // the response goes to a StatusResultCallback built on the view
                                // model's balanceInfo.
                                String inviteUserId = LiveViewModel.sharedHelper.masterId;
                                stateView.lastState++;
                                String orderId = stateView.micData.orderId;
                                MutableLiveData<BaseDto> balanceInfo = stateView.viewModel.balanceInfo;
                                ApiClient.getWithSimpleCallback(
                                        ApiClient.buildSignedUrl("/Master/Livevoicemic/voicemic_minute_heartbeat", new java.util.HashMap<String, String>() {{ put("ev_voice_order_id", orderId); put("master_id", inviteUserId); }}),
                                        new StatusResultCallback(balanceInfo)
                                );
                            }
                        }
                    }
                    // Remembering the drawn phase is what skips redraws on the following tick.
                    stateView.tickCount = state;
                    return;
                }
                return;
            }
        }
    }
}
