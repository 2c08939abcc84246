package sytato;

import android.os.CountDownTimer;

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

/**
 * Ticks once a second for up to a day. Elapsed time comes from server time, not from the timer's
 * own countdown.
 */
public final class MicLinkTimer extends CountDownTimer {

    public final MicLinkStateView view;
    /**
     * Seconds, since it is compared with server time divided by 1000.
     */
    public final long startTime;

    public MicLinkTimer(MicLinkStateView view, long startTime) {
        // 86400000 ms is 24 hours. onFinish does nothing, so updates simply stop after that.
        super(86400000L, 1000L);
        this.view = view;
        this.startTime = startTime;
    }

    @Override
    public final void onFinish() {
    }

    /**
     * States: 1 before debugTime; 2 up to normalTime; 5 in that same range when a VIP minute
     * heartbeat is due; 3 in grace up to normalTime + graceTime; 4 after that. All times are
     * seconds since startTime.
     */
    @Override
    public final void onTick(long time) {
        MicLinkStateView view = this.view;
        if (view.timing) {
            // Stays 4 when elapsed time is past normalTime + graceTime.
            int j = 4;
            time = FeeUtils.currentServerTime() / 1000L - this.startTime;
            LogUtils.writeLogLine("live timer, time = " + time);
            // A negative elapsed time (server clock before startTime) skips the tick entirely.
            if (time >= 0) {
                MicLinkStateView view2 = this.view;
                if (time < view2.debugTime) {
                    // lastState counts the last minute heartbeat. Setting it to -1 lets minute 0
                    // qualify.
                    view2.lastState = -1;
                    j = 1;
                } else {
                    view2 = this.view;
                    if (time <= view2.normalTime) {
                        // Due once per minute, once the second within the minute reaches
                        // debugLimit. Example: debugLimit 10, elapsed 70 s, lastState 0 gives 70 %
                        // 60 = 10 and 70 / 60 = 1 > 0, so the state is 5.
                        if (view2.isVipUser() && time % 60L >= this.view.debugLimit && time / 60L > this.view.lastState) {
                            j = 5;
                        } else {
                            j = 2;
                        }
                    } else {
                        view2 = this.view;
                        if (time <= view2.normalTime + view2.graceTime) {
                            j = 3;
                        }
                    }
                }
                view = this.view;
                String formatDuration = FeeUtils.formatDuration(Math.min(time, view.normalTime));
                view = this.view;
                // The shown time is capped at normalTime, so the clock holds still during grace.
                view.timeText.setText(FeeUtils.formatDuration(Math.min(time, view.normalTime)));
                LogUtils.writeLogLine("live timer1 = " + time + " state = " + j + "  time= " + formatDuration);
                view2 = this.view;
                // Seconds left until grace ends. For example, normalTime 600, graceTime 60 and
                // elapsed 630 give 30.
                long surplusTime = view2.normalTime + view2.graceTime - time;
                view2 = this.view;
                // The UI changes only when the state changes, except in grace, which repeats every
                // tick to count down. Its analytics event is therefore logged on every grace tick.
                if (j != view2.tickCount || j == 3) {
                    LogHelper.logWithValue("live timer1, state 33333333333333333333333333 = ", j);
                    if (j == 1) {
                        Glide.with(view2)
                                .load(R.drawable.live_mic_state_white)
                                .into(view2.rippleImg);
                        // -1 is opaque white.
                        view2.timeText
                                .setTextColor(-1);
                        view2.topLayout.
                                setVisibility(0);
                        view2.topSecondTv
                                .setVisibility(8);
                        view2.topTv.
                                setText(R.string.live_mic_state_debug_text);
                    } else if (j != 2 && j != 5) {
                        if (j == 3) {
                            // clamp the remaining grace seconds to [0, graceTime]
                            long graceTime = view2.graceTime;
                            if (surplusTime <= graceTime) {
                                if (surplusTime < 0L) {
                                    surplusTime = 0L;
                                }
                            } else {
                                surplusTime = graceTime;
                            }
                            view2.topLayout
                                    .setVisibility(0);
                            view2.topSecondTv
                                    .setVisibility(0);
                            view2.topTv.
                                    setText(R.string.live_mic_state_grace_text);
                            view2.topSecondTv
                                    .setText(surplusTime + "s");
                            Analytics.logEvent(
                                    null,
                                    "livec_grace_reach",
                                    true
                            );
                        } else if (j == 4) {
                            view2.topLayout
                                    .setVisibility(4);
                            // State 4 is stored in tickCount, so endMic runs once.
                            view2.endMic(1);
                            Analytics.logEvent(
                                    null,
                                    "livec_grace_cut",
                                    true
                            );
                        }
                    } else {
                        view2.topLayout
                                .setVisibility(4);
                        if (AppUtils.isActivityAlive(view2.activity)) {
                            Glide.with(view2)
                                    .load(R.drawable.live_mic_ongoing)
                                    .into(view2.rippleImg);
                        }
                        view2.timeText
                                .setTextColor(-1);
                        // Red (-65536, 0xFFFF0000) when a VIP has less than a minute left before
                        // grace ends.
                        if (view2.isVipUser() && surplusTime < 60L) {
                            view2.timeText.
                                    setTextColor(-65536);
                        }
                        if (view2.isVipUser()) {
                            if (j == 5) {
                                String inviteUserId = LiveViewModel.sharedHelper.masterId;
                                // Advanced before the request, so this minute is not sent again
                                // even if the call fails.
                                view2.lastState++;
                                String orderId = view2.micData.orderId;
                                MutableLiveData<BaseDto> mutableLiveData = view2.viewModel.balanceInfo;
                                ApiClient.getWithSimpleCallback(
                                        ApiClient.buildSignedUrl("/Master/Livevoicemic/voicemic_minute_heartbeat", new java.util.HashMap<String, String>() {{ put("ev_voice_order_id", orderId); put("master_id", inviteUserId); }}),
                                        new StatusResultCallback(mutableLiveData)
                                );
                            }
                        }
                    }
                    // tickCount holds the last applied state, not a count.
                    view2.tickCount = j;
                    return;
                }
                return;
            }
        }
    }
}
