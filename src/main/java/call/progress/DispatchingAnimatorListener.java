package call.progress;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.ev.live.real.call.widget.userwait.LCallProgressView;
import com.stripe.android.view.ViewWidthAnimator;

import callanim.CallAnimatedItem;
import callanim.CallAnimatedItemBase;

public final class DispatchingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public DispatchingAnimatorListener(Object o, int kind) {
        this.kind = kind;
        this.target = o;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // kind decides how target is cast, so a mismatched pair throws ClassCastException. 0 needs
        // an LCallProgressView with Integer values. 1 needs a CallAnimatedItem with Float values.
        // Any other kind goes to ViewWidthAnimator.
        switch (kind) {
            case 0: {
                LCallProgressView progressView = (LCallProgressView) target;
                int width = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = progressView.progressBar.getLayoutParams();
                layoutParams.width = width;
                progressView.progressBar.setLayoutParams(layoutParams);
                break;
            }
            case 1: {
                CallAnimatedItemBase item = (CallAnimatedItem) target;
                float scale = (Float) animation.getAnimatedValue();
                // The same value drives both axes, so the item scales uniformly.
                item.targetView.setScaleX(scale);
                item.targetView.setScaleY(scale);
                break;
            }
            default:
                ViewWidthAnimator.a((ViewWidthAnimator) target, animation);
        }
    }
}
