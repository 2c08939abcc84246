package call.progress;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.ev.live.real.call.widget.userwait.LCallProgressView;

public final class DispatchingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public DispatchingAnimatorListener(Object o, int kind) {
        this.kind = kind;
        this.target = o;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // kind decides how target is cast, so a mismatched pair throws ClassCastException. 0, the
        // only kind the app uses, needs an LCallProgressView with Integer values.
        switch (kind) {
            case 0: {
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
