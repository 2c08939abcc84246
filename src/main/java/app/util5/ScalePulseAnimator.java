/*
 * Builds an AnimatorSet that pulses a view's scale between 0.9 and 1, and returns it so the caller
 * can cancel it.
 */
package app.util5;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Starts an endlessly repeating scale pulse on the given view.
 */
public final class ScalePulseAnimator {
    public static AnimatorSet startPulse(int durationMs, View target) {
        ValueAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.9f, 1f);
        ValueAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.9f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(durationMs);
        // Within each durationMs cycle the view grows from 0.9 to 1 in the first third, then
        // shrinks back; halfway through the cycle the scale is about 0.973.
        set.setInterpolator(new BounceInterpolator());
        set.start();
        return set;
    }
}
