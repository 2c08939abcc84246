/*
 * Animates the width of a progress bar in timed phases. totalWidth starts at 0, and a progress
 * call made while it is 0 or less only records durationSeconds and sets widthPending. Once a width
 * is known, setConstantProgress resets the bar to zero width and runs a ValueAnimator from 0 to
 * totalWidth. setVariableProgress runs to slowRatio of the width, and when that run ends it starts
 * a second animator over the rest of the width in the slower time. Each call cancels the earlier
 * animator of its own kind before it starts a new one.
 */
package com.ev.live.real.call.widget.userwait;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.live.util.LogUtils;

import call.progress.DispatchingAnimatorListener;
import call.progress.WidthAnimatorListener;
import call.progress.ScaleAlphaAnimatorListener;
import call.progress.ProgressLayoutListener;

import com.ev.live.R;

import app.live.util.LogUtils;

public class LCallProgressView extends FrameLayout {
    public int durationSeconds;
    /**
     * Share of the full width covered by the first phase of variable progress. With totalWidth 500
     * the two phases run 0 to 300 and 300 to 500.
     */
    public float slowRatio = 0.6f;

    public static final int STATE_IDLE = 0;

    public View progressView;

    public ValueAnimator constantAnimator;
    public ValueAnimator variableAnimator;
    public ValueAnimator slowAnimator;

    public int totalWidth;

    public boolean widthPending;

    public LCallProgressView(@NonNull Context context) {
        this(context, null);
    }

    public LCallProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LCallProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_call_wait_progress_bar, this);

        this.progressView = findViewById(R.id.loading_progress);
        View progressBg = findViewById(R.id.loading_progress_bg);

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // The layout listener gets this view and the background view; no code in this class
        // assigns totalWidth.
        viewTreeObserver.addOnGlobalLayoutListener(new ProgressLayoutListener(this, progressBg));

    }

    public void setConstantProgress(int duration) {
        LogUtils.writeLogLine(new StringBuilder("live call, constant progress, duration = ").append(duration).append(" width = ").append(totalWidth).toString());
        this.durationSeconds = duration;
        // A width of 0 or less would give an empty range, so the call stops here after keeping the
        // duration and raising widthPending.
        if (totalWidth <= 0) {
            widthPending = true;

            return;
        }

        LogUtils.writeLogLine("live call, progress width reset = 0");
        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        // The bar always starts a constant run from zero width, even if an earlier run stopped
        // part way.
        layoutParams.width = 0;
        progressView.setLayoutParams(layoutParams);

        if (constantAnimator != null) {
            constantAnimator.cancel();
        }

        constantAnimator = ValueAnimator.ofInt(0, totalWidth);
        // The duration comes in seconds and ValueAnimator takes milliseconds, so 7 becomes 7000
        // ms.
        constantAnimator.setDuration(duration * 1000);
        DispatchingAnimatorListener dispatchingAnimatorListener = new DispatchingAnimatorListener(this, 0);
        constantAnimator.addUpdateListener(dispatchingAnimatorListener);
        constantAnimator.start();
    }

    public void setVariableProgress(int duration, int slow) {

        LogUtils.writeLogLine("live call, variable progress, duration = " + duration + " slow = " + slow);
        this.durationSeconds = duration;
        if (totalWidth <= 0) {
            widthPending = true;

            return;
        }

        if (variableAnimator != null) {
            variableAnimator.removeAllListeners();
            variableAnimator.cancel();
        }

        // The first phase ends at slowRatio of the width, truncated to int: 0.6 of 333 gives 199.
        variableAnimator = ValueAnimator.ofInt(0, (int) (totalWidth * slowRatio));
        variableAnimator.setDuration(duration * 1000);
        WidthAnimatorListener animationUpdateListener1 = new WidthAnimatorListener(this);
        variableAnimator.addUpdateListener(animationUpdateListener1);
        variableAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {

                // Android also calls onAnimationEnd after cancel(), so cancelling variableAnimator
                // still starts this slow phase unless this listener was removed first.
                if (slowAnimator != null) {
                    slowAnimator.cancel();
                }

                // This phase starts where the first one stopped and reaches full width in slow
                // seconds. With duration 30 and slow 60, the last 40% of the bar takes twice as
                // long as the first 60%.
                slowAnimator = ValueAnimator.ofInt((int) (totalWidth * slowRatio), totalWidth);
                slowAnimator.setDuration(slow * 1000);
                ScaleAlphaAnimatorListener animatorUpdateListener = new ScaleAlphaAnimatorListener(LCallProgressView.this, 0);
                slowAnimator.addUpdateListener(animatorUpdateListener);
                slowAnimator.start();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
        variableAnimator.start();
    }

}
