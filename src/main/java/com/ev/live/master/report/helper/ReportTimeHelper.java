/*
 * Holds the timing state of a report response and the time TextView, which it looks up in its
 * lifecycle onCreate. The state is elapsed seconds, limit seconds, start time and countdown timer.
 * ReportViewHelper reads elapsedSeconds and limitSeconds and cancels the timer directly. This
 * helper cancels and clears any running timer when the owner is destroyed.
 */
package com.ev.live.master.report.helper;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ev.live.R;

import app.report.util.ReportCountdownTimer;

public class ReportTimeHelper implements DefaultLifecycleObserver {
    public View rootView;
    public ReportCountdownTimer countdownTimer;
    /**
     * completeResponse compares this against limitSeconds to decide whether a response may end.
     */
    public long elapsedSeconds = 0;
    public long limitSeconds;
    public long startTime;
    public TextView timeText;
    public ReportViewHelper viewHelper;

    public ReportTimeHelper(View view) {
        this.rootView = view;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        this.timeText = (TextView) this.rootView.findViewById(R.id.master_report_time_tv);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Nulling the field lets ReportViewHelper's null checks skip a timer that is already
        // cancelled.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }
}
