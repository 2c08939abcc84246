/*
 * Shows a five-stage wait screen. Each call to the static tick adds one to elapsedTicks and passes
 * it to setViewStateByTime. That method maps the count to a stage, refreshes the title, subtitle,
 * image and progress bar only when the stage changes, and updates a 30-second countdown on every
 * tick. When the countdown reaches zero, the decline area switches to an end style and sets
 * endAvailable. onClick needs that flag before it closes the screen through the callback's
 * activity; earlier taps only show a wait toast.
 */
package com.ev.live.real.call.widget.userwait;

import app.util.CommonUtils;

import helper.FragmentTransactionHelper;

import app.util2.ToastUtil;
import app.util2.AppUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.Analytics;

import com.bumptech.glide.Glide;
import com.ev.live.R;
import com.ev.live.real.call.user.ui.LiveCallUserView;
import com.ev.live.ui.BaseActivity;

import java.util.concurrent.ScheduledExecutorService;

public class LiveCallWaitingView extends FrameLayout implements View.OnClickListener {

    /**
     * One image per stage, indexed by stage number. All five start as the same drawable, and the
     * constructor may swap in large variants.
     */
    public int[] imageResIds = new int[]{
            R.drawable.live_call_wait_img_3,
            R.drawable.live_call_wait_img_3,
            R.drawable.live_call_wait_img_3,
            R.drawable.live_call_wait_img_3,
            R.drawable.live_call_wait_img_3
    };

    public int[] titleResIds = new int[]{
            R.string.live_call_wait_title_1,
            R.string.live_call_wait_title_2,
            R.string.live_call_wait_title_3,
            R.string.live_call_wait_title_4,
            R.string.live_call_wait_title_5
    };

    public int[] subtitleResIds = new int[]{
            R.string.live_call_wait_subtitle_1_2,
            R.string.live_call_wait_subtitle_1_2,
            R.string.live_call_wait_subtitle_3_4,
            R.string.live_call_wait_subtitle_3_4,
            R.string.live_call_wait_subtitle_5
    };
    public TextView titleView;

    public TextView subtitleView;

    public ImageView imageView;

    public LCallProgressView progressBar;

    public Context waitingContext;

    public TextView countdownView;

    public View declineLayout;

    public static final int INITIAL_STATE = 0;

    /**
     * Starts at -1, which matches no stage, so the first tick always applies stage 0 in full.
     */
    public int lastState = -1;

    public ImageView endImageView;

    public boolean endAvailable = false;

    public int elapsedTicks = 0;

    /**
     * The count is incremented before it is mapped, so the first tick passes time 1. That is stage
     * 0, which differs from -1, so the title becomes "1/5 " plus title 1 and a 3-second constant
     * progress starts.
     */
    public static void tick(LiveCallWaitingView liveCallWaitingView) {
        liveCallWaitingView.elapsedTicks++;
        liveCallWaitingView.setViewStateByTime(liveCallWaitingView.elapsedTicks);
    }

    public ScheduledExecutorService scheduler;

    private void setViewStateByTime(int time) {
        // The screen updates only when the context is a BaseActivity that is still alive;
        // otherwise ticks keep counting with no visible change.
        if (!(waitingContext instanceof BaseActivity)) {

            return;
        }

        BaseActivity baseActivity = (BaseActivity) waitingContext;

        if (!AppUtils.isActivityAlive(baseActivity)) {

            return;
        }

        // Map the elapsed seconds to one of the five wait stages
        int currentState = INITIAL_STATE;
        // Stage bounds are 0-2 stage 0, 3-9 stage 1, 10-19 stage 2, 20-29 stage 3, and 30 or more
        // stage 4. A negative time enters this block but matches no branch, so it stays at stage
        // 0.
        if (time < 0 || time >= 3) {
            if (time >= 3 && time < 10) {
                currentState = 1;
            } else {

                if (time >= 10 && time < 20) {
                    currentState = 2;
                } else if (time >= 20 && time < 30) {
                    currentState = 3;
                } else if (time >= 30) {
                    currentState = 4;
                }
            }
        }
        try {
            if (currentState != lastState) {
                // The title gets a position prefix; stage 2, for example, shows "3/5 " plus title
                // 3. The modulo keeps each index inside the five-entry arrays.
                titleView.setText((currentState + 1)
                        + "/5 " + baseActivity.getString(titleResIds[currentState % titleResIds.length]));
                subtitleView.setText(subtitleResIds[currentState % subtitleResIds.length]);
                int imageResId = imageResIds[currentState % imageResIds.length];
                loadImage(imageView, imageResId);
                // lastState changes only after the texts and image are set. If one of them throws,
                // lastState keeps its old value and the next tick retries the stage.
                lastState = currentState;

                // The constant durations 3, 7, 10 and 10 match the length of each stage in ticks.
                // Stage 4 runs 30 seconds to slowRatio of the width and then 60 more for the rest.
                if (currentState == 0) {
                    progressBar.setConstantProgress(3);
                } else if (currentState == 1) {
                    progressBar.setConstantProgress(7);
                } else if (currentState == 2) {
                    progressBar.setConstantProgress(10);
                } else if (currentState == 3) {
                    progressBar.setConstantProgress(10);
                } else if (currentState == 4) {
                    progressBar.setVariableProgress(30, 60);
                }
            }
        } catch (Exception e) {
            // just ignore
        }

        // For example, time 25 shows "5S". From time 30 on, the end branch runs on every tick,
        // applying the end style again and keeping endAvailable true.
        int remainSecond = Math.max(30 - time, 0);
        if (remainSecond > 0) {
            countdownView.setText(remainSecond + "S");
            endAvailable = false;
        } else {
            declineLayout.setBackgroundResource(R.drawable.live_call_end_bg_bright);
            countdownView.setText(R.string.end);
            FragmentTransactionHelper.setTextColor(waitingContext, R.color.color_ff5900, countdownView);
            endImageView.setImageResource(R.drawable.live_call_user_end_avail);
            endAvailable = true;
        }
    }

    /**
     * If Glide throws for the requested resource, the shared default drawable is loaded instead,
     * and the failing id and message are reported to analytics.
     */
    public final void loadImage(ImageView targetView, int imageResId) {
        try {
            Glide.with(waitingContext)
                    .load(imageResId)
                    .into(targetView);
        } catch (Exception e) {
            Glide.with(waitingContext)
                    .load(R.drawable.live_call_wait_img_3)
                    .into(targetView);

            Analytics.logEvent("large_res_feature_error", imageResId + "",
                    e.getMessage());
        }
    }

    public LiveCallWaitingView(@NonNull Context context) {
        this(context, null);
    }

    public LiveCallWaitingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCallWaitingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        waitingContext = context;

        LayoutInflater.from(context).inflate(R.layout.live_call_waiting_layout, this, true);
        titleView = findViewById(R.id.live_call_wait_title);
        subtitleView = findViewById(R.id.live_call_wait_subtitle);
        imageView = findViewById(R.id.live_call_wait_state_img);
        progressBar = findViewById(R.id.live_call_wait_progress_bar);
        countdownView = findViewById(R.id.live_call_second_remain_tv);
        endImageView = findViewById(R.id.live_call_end_image);
        countdownView.setText("30S");
        titleView.setText(titleResIds[INITIAL_STATE]);
        subtitleView.setText(subtitleResIds[INITIAL_STATE]);
        int imageResId = imageResIds[INITIAL_STATE];
        loadImage(imageView, imageResId);
        declineLayout = findViewById(R.id.live_call_decline_layout);
        declineLayout.setOnClickListener(this);

        // This swap happens after the initial image was loaded from the default array, so large
        // variants appear only from the first stage change on. Stages 2 and 3 keep the default
        // drawable.
        if (CommonUtils.isLargeResEnabled()) {
            imageResIds = new int[]{
                    CommonUtils.INSTANCE.getDrawableId("large_live_call_wait_img_1"),
                    CommonUtils.INSTANCE.getDrawableId("large_live_call_wait_img_2"),
                    R.drawable.live_call_wait_img_3,
                    R.drawable.live_call_wait_img_3,
                    CommonUtils.INSTANCE.getDrawableId("large_live_call_wait_img_5")
            };
        }

    }

    public AnswerCallback answerCallback;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_call_decline_layout) {
            if (endAvailable) {
                // The callback is cast to LiveCallUserView to reach its activity; any other
                // implementation makes the cast throw ClassCastException.
                if (answerCallback != null) {
                    ((LiveCallUserView) answerCallback).
                        activity.onBackPressed();
                }
            } else {
                ToastUtil.show(R.string.wait_a_moment_tips);
            }
        }
    }

    public void setCallAnswerCallback(AnswerCallback completionCallback) {
        this.answerCallback = completionCallback;
    }

    public interface AnswerCallback {

    }

}
