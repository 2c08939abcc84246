/*
 * Shows the call's timer screen: the caller's avatar, elapsed time, a status banner and an end
 * button. It stays invisible until setStateData supplies the order, and startCountdown then runs a
 * one-second CountDownTimer that turns elapsed server seconds into phases 1–4. Each phase change
 * swaps the ripple image, banner and time colour, and phase 4 asks the owning LiveCallCommonView's
 * activity to hang up. endCallback must be a LiveCallCommonView, because both the end button and
 * the hang-up path cast it to one.
 */
package com.ev.live.real.call.widget;

import app.util2.AppUtils;
import app.util2.ImageLoader;

import app.consult.model.ConsultOrder;
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import audio.LogHelper;

import com.bumptech.glide.Glide;
import com.ev.live.R;

/**
 * 正在请求界面展示 - 这里处理按时间显示的一些消息.
 * 记得在合适的位置释放定时器
 */

public class LiveCallStateView extends FrameLayout implements View.OnClickListener {
    public StateEndCallback endCallback;
    public CountDownTimer timer;
    public ImageView rippleView;
    public TextView timeText;
    public View endButton;
    public View topLayout;
    public TextView topText;
    public ImageView avatarView;
    /**
     * Last applied phase: 0 means none yet, and 1 to 4 are the phases set in startCountdown.
     */
    public int state = 0;
    public ConsultOrder callState;
    public Context context;

    /**
     * Implemented by the view that owns this state view.
     */
    public interface StateEndCallback {
    }

    public LiveCallStateView(Context context) {
        this(context, null);
    }

    public LiveCallStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCallStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Hidden until setStateData is called with an order.
        setVisibility(INVISIBLE);
        LayoutInflater.from(this.context).inflate(R.layout.live_call_state_layout, this);
        avatarView = findViewById(R.id.live_name_board_icon);
        rippleView = findViewById(R.id.live_call_state_ripple);
        timeText = findViewById(R.id.live_call_state_time);
        endButton = findViewById(R.id.live_state_self_end_btn);

        topLayout = findViewById(R.id.live_call_state_top_layout);
        topText = findViewById(R.id.live_call_state_top_tv);
        topLayout.setVisibility(INVISIBLE);

        endButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_state_self_end_btn) {
            // The callback is cast to LiveCallCommonView, so the end button only works when that
            // class registered itself.
            if (endCallback != null) {
                ((LiveCallCommonView) endCallback).activity.onBackPressed();
            }
        }
    }

    public void setOnStateEndCallback(StateEndCallback callback) {
        this.endCallback = callback;
    }

    public void setStateData(ConsultOrder data) {
        callState = data;
        setVisibility(VISIBLE);
        // The avatar URL is built from the order's userId, and headUpNum is passed through to the
        // loader.
        ImageLoader.loadAvatar(context, LogUtils.buildUserHeadUrl(data.userId), data.headUpNum, R.drawable.user_default, avatarView);
        timeText.setText(FeeUtils.formatDuration(0));
        // The end button stays hidden until startCountdown is called with showButton true.
        endButton.setVisibility(INVISIBLE);
    }

    public void startCountdown(long startTime, boolean showButton) {
        // Without a prior setStateData there is no maxTime to measure against, so no timer starts.
        if (callState == null) {
            return;
        }
        // The button is shown only when the context is an Activity that AppUtils reports as alive.
        if(context instanceof Activity && AppUtils.isActivityAlive(((Activity) context))){
            if(showButton)
                endButton.setVisibility(VISIBLE);
        }
        // Any earlier timer is cancelled first, so only one timer ticks at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        state = 0;
        // Runs for 86,400,000 ms (24 hours) with 1 s ticks, and onFinish does nothing.
        timer = new CountDownTimer(86400000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long currentTime = FeeUtils.currentServerTime() / 1000;
                // Despite its name, this is the number of seconds elapsed since startTime.
                long remainingTime = (currentTime - startTime);
                // If the server clock reads before startTime, the tick is skipped with no UI
                // change.
                if (remainingTime < 0) {

                    return;
                }
                int tempState;
                if (remainingTime < 30) {
                    tempState = 1;
                } else {
                    // maxTime is rounded down to whole minutes, e.g. 125 → 120. Elapsed 0–29 is
                    // phase 1, 30–60 is phase 2, 61–120 is phase 3 and 121+ is phase 4.
                    long totalTime = callState.maxTime / 60 * 60;
                    if (remainingTime <= (totalTime - 60)) {
                        tempState = 2;
                    } else if (remainingTime <= totalTime) {
                        tempState = 3;
                    } else {
                        tempState = 4;
                    }
                }
                // Ticks that arrive after the host activity is gone leave the views alone.
                if (context instanceof Activity && !AppUtils.isActivityAlive((Activity) context)) {
                    return;
                }
                timeText.setText(FeeUtils.formatDuration(remainingTime));

                // Phase 3 is reapplied on every tick; the other phases are applied only when the
                // phase changes.
                if (tempState != state || tempState == 3) {
                    LogHelper.logWithValue("live call timer1, state 33333333333333333333333333 = ", tempState);
                    if (tempState == 1) {
                        Glide.with(LiveCallStateView.this).load(R.drawable.live_mic_state_white).into(rippleView);
                        topLayout.setVisibility(VISIBLE);
                        topText.setText(R.string.live_mic_state_debug_text);

                    } else if (tempState == 2) {
                        topLayout.setVisibility(INVISIBLE);
                        Glide.with(LiveCallStateView.this).load(R.drawable.live_mic_ongoing).into(rippleView);
                        timeText.setTextColor(Color.WHITE);

                    } else if (tempState == 3) {
                        topLayout.setVisibility(VISIBLE);
                        topText.setText(R.string.live_call_state_grace_text);
                        timeText.setTextColor(Color.RED);
                    } else if (tempState == 4) {
                        topLayout.setVisibility(INVISIBLE);
                        if (endCallback != null) {
                            LiveCallCommonView callBaseActivity = (LiveCallCommonView) endCallback;
                            // Hang-up is requested only for call modes 1 and 2.
                            if(callBaseActivity.activity.getCallMode() == 1||callBaseActivity.activity.getCallMode() == 2) {
                                callBaseActivity.activity.onCallHangUp();
                            }
                        }
                        // Phase 4 stops the timer, so it runs at most once per countdown.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        state = 0;
                    }
                    state = tempState;
                }
            }

            @Override
            public void onFinish() {

            }
        };
        LogUtils.writeLogLine("live call, user start timer impl");
        timer.start();
    }

}
