/*
 * Maps animation progress through an easing curve with tension 4.5, scaled so that an input of 1
 * gives an output of 1.
 */
package app.refresh;

import android.view.animation.Interpolator;

import audio.LogHelper;

public final class OverScrollInterpolator implements Interpolator {

    public final float scale;
    public final float offset;


    public OverScrollInterpolator() {
        final float tension = 4.5f;
        // Scale is the reciprocal of the curve at x = 1, so scale * computeEase(4.5, 1) is 1 and
        // offset comes out at about 0.
        scale = (1 / computeEase(tension, 1));
        offset = (1f - scale * computeEase(tension, 1));
    }

    public static float computeEase(float tension, float x) {
        x *= tension;
        return x < 1.0f
                ? x - (1.0f - (float) Math.exp(-x))
                : LogHelper.scaleOffset(1.0f, (float) Math.exp(1.0f - x), 0.63212055f, 0.36787945f);
    }

    @Override
    public float getInterpolation(float x) {
        final float tension = 4.5f;
        float y = scale * computeEase(tension, x);
        // Offset is added only to positive values, so an input of 0 (whose curve value is 0) still
        // maps to 0.
        return y > 0 ? y + offset : y;
    }
}
