/*
 * Describes one animation segment: a start and end value, an optional interpolator and the frame
 * range it covers. When built with a composition, getStartProgress and getEndProgress turn that
 * frame range into fractions of the composition's frame span. They cache the results in
 * startProgress and endProgress, with Float.MIN_VALUE marking a value not yet computed. The
 * single-value constructor builds a constant keyframe with no composition, which always reports
 * the full 0 to 1 progress range.
 */
package animation;

import anim.Composition;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe<T> {

    public final T           startValue;
    public       T           endValue;
    public final Interpolator interpolator;
    public final float       startFrame;
    /**
     * Null means the segment has no known end, and getEndProgress then reports 1.
     */
    public       Float       endFrame;

    public float cachedStartValue      = -3.9876458E6f;
    public float cachedEndValue        = -3.9876458E6f;
    public int   startValueInt         = 784923401;
    public int   endValueInt           = 784923401;
    public float startProgress         = Float.MIN_VALUE;
    public float endProgress           = Float.MIN_VALUE;
    public       PointF             startPoint                    = null;
    public       PointF             endPoint                      = null;
    public final Composition composition;

    public Keyframe(Composition composition, T startValue, T endValue,
                    Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Constant keyframe: the start and end values match and there is no interpolator, so
     * hasNoInterpolator returns true.
     */
    public Keyframe(final T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        interpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    public final float getEndProgress() {
        if (composition == null) {
            return 1f;
        } else if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float startProgress = getStartProgress();
                // The segment's length as a fraction of the composition span. Example: composition
                // frames 0 to 100, startFrame 25 and endFrame 50 give a start of 0.25 plus a
                // length of 0.25, so endProgress is 0.5.
                float endValueProgress = (endFrame - startFrame)/(composition.endFrame - composition.startFrame);
                endProgress = startProgress + endValueProgress;
            }
        }
        return endProgress;
    }

    public final float getStartProgress() {
        if (composition == null) {
            return 0f;
        } else if (startProgress == Float.MIN_VALUE) {
            startProgress =
                    (startFrame - composition.startFrame)
                            / (composition.endFrame - composition.startFrame);
        }
        return startProgress;
    }

    public final boolean hasNoInterpolator() {
        return interpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
