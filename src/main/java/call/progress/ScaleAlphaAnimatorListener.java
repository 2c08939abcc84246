package call.progress;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.ev.live.real.call.widget.userwait.LCallProgressView;

import callanim.CallAnimatedItem;
import callanim.CallAnimatedItemBase;

public final class ScaleAlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ScaleAlphaAnimatorListener(Object o, int kind) {
        this.kind = kind;
        this.target = o;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Only kind 0 is the width case. Every other kind is treated as an alpha animation on a
        // CallAnimatedItem with Float values.
        switch (kind) {
            case 0: {
                LCallProgressView.ProgressAnimatorListener listener = (LCallProgressView.ProgressAnimatorListener) target;
                int width = (Integer) animation.getAnimatedValue();
                // the listener's enclosing progress view
                LCallProgressView progressView = listener.this$0;
                ViewGroup.LayoutParams layoutParams = progressView.progressBar.getLayoutParams();
                layoutParams.width = width;
                progressView.progressBar.setLayoutParams(layoutParams);
                break;
            }
            default: {
                CallAnimatedItemBase item = (CallAnimatedItem) target;
                float alpha = (Float) animation.getAnimatedValue();
                item.targetView.setAlpha(alpha);
            }
        }
    }
}
