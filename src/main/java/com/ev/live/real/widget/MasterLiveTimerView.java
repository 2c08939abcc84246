/*
 * A count-up timer for a host's live room that shows elapsed seconds. setLiveRoomId resumes from
 * the duration saved in preferences when the id matches the stored room id; otherwise it stores
 * the new id and starts from 0. Each tick adds the elapsed seconds to the base and saves the total
 * every full minute. Detaching cancels the timer, and reattaching restarts it from the last ticked
 * value in currentTime.
 */
package com.ev.live.real.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import android.os.CountDownTimer;
import app.util2.PrefsHelper;

import com.ev.live.R;

public class MasterLiveTimerView extends FrameLayout {
    public TextView timerText;
    public CountDownTimer timer;
    private long currentTime;
    private boolean pausedOnDetach;

    public MasterLiveTimerView(@NonNull Context context) {
        this(context, null);
    }

    public MasterLiveTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MasterLiveTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_master_timer_layout, this);
        timerText = (TextView) findViewById(R.id.live_timer_text_view);
        timerText.setText(FeeUtils.formatDuration(0));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pausedOnDetach) {
            pausedOnDetach = false;
            // Restarting uses currentTime as the new base, so the count continues from the last
            // shown second.
            setInitialTime(currentTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != timer) {
            timer.cancel();
            timer = null;
            pausedOnDetach = true;
        }
    }

    public void setLiveRoomId(String id) {
        // A null or empty id is ignored and no timer starts.
        if (!TextUtils.isEmpty(id)) {
            String roomId = PrefsHelper.getString("master_live_room_id");
            long duration;
            if (id.equals(roomId)) {
                duration = PrefsHelper.getLong("master_live_room_duration");
                setInitialTime(duration);
            } else {
                duration = 0;
                PrefsHelper.putString("master_live_room_id", id);
                setInitialTime(duration);
            }
        }
    }

    private void setInitialTime(final long baseTime) {
        LogUtils.writeLogLine("live timer, init time =  = " + baseTime);
        currentTime = baseTime;
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // A 10-day CountDownTimer (864000000 ms) that ticks every second serves as a count-up
        // clock. onFinish is empty, so counting stops after that span.
        timer = new CountDownTimer(864000000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with base 120 and millisUntilFinished 864000000 - 5000, the display
                // reads 125 seconds.
                long timerTime = baseTime + (864000000L - millisUntilFinished) / 1000;
                currentTime = timerTime;
                // formatter text
                timerText.setText(FeeUtils.formatDuration(timerTime));
                // save interval time success store
                if (timerTime % 60 == 0) {
                    // Saving only on whole minutes means a restart resumes from the last minute
                    // mark that was saved.
                    PrefsHelper.putLong("master_live_room_duration", timerTime);
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }
}
