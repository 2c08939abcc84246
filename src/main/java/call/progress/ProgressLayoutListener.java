/*
 * Waits for a view to be measured, then copies its width into totalWidth of an LCallProgressView
 * on each layout pass.
 */
package call.progress;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ev.live.real.call.widget.userwait.LCallProgressView;

public final class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LCallProgressView progressView;
    public final View view;

    public ProgressLayoutListener(LCallProgressView progressView, View view) {
        this.progressView = progressView;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        progressView.totalWidth = view.getWidth();
        if(progressView.totalWidth > 0) {
            // Unregisters only once a positive width arrives, so zero-width passes before
            // measurement keep the listener waiting.
            progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if(progressView.widthPending) {
                // Replays a setConstantProgress request that came before the width was known,
                // using the stored durationSeconds.
                progressView.widthPending = false;
                progressView.setConstantProgress(progressView.durationSeconds);
            }
        }
    }
}
