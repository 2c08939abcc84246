/*
 * Applies each animated Integer value as the layout width of the inner progressView of an
 * LCallProgressView; the kind code given at construction picks the case, and other kinds leave the
 * frame untouched.
 */
package call.progress;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.ev.live.real.call.widget.userwait.LCallProgressView;

public final class ScaleAlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ScaleAlphaAnimatorListener(Object o, int kind) {
        this.kind = kind;
        this.target = o;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Only kind 0, the width case of the slow phase, is used by the app.
        switch (kind) {
            case 0: {
                // target must be an LCallProgressView and the animator must yield Integer values,
                // or these casts throw ClassCastException.
                LCallProgressView progressView = (LCallProgressView) target;
                int width = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = progressView.progressView.getLayoutParams();
                layoutParams.width = width;
                progressView.progressView.setLayoutParams(layoutParams);
                break;
            }
        }
    }
}
