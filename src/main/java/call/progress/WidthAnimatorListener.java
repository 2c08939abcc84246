/*
 * Resizes the inner progressView of an LCallProgressView on each frame of a ValueAnimator, using
 * the animated value as a pixel width.
 */
package call.progress;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.ev.live.real.call.widget.userwait.LCallProgressView;

public final class WidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final LCallProgressView progressView;

    public WidthAnimatorListener(LCallProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int width = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = progressView.progressView.getLayoutParams();
        layoutParams.width = width;
        // Setting the params again makes the view lay out at the new width.
        progressView.progressView.setLayoutParams(layoutParams);
    }
}
