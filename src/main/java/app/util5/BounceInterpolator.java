/*
 * Maps animation progress to a single pulse: input times six picks a sine segment, rising from 0
 * to 2 and falling from 2 to 6, and any value outside 0 to 6 yields 0.
 */
package app.util5;

import android.animation.TimeInterpolator;

// Rises from 0 to 1 over the first third of the input, then falls back to 0.
public final class BounceInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        float mCumulated = input * 2 * 3;
        if (mCumulated >= 0 && mCumulated < (1 - 0.6666666f) * 6) {
            float mPeriod = 6 * 0.33333334f;
            double value = Math.sin((mCumulated - (mPeriod / 2.0f) - 0) * (3.1416f / mPeriod)) * 0.5 + 0.5;
            return (float) value;
        } else if (mCumulated >= (1 - 0.6666666f) * 6 && mCumulated < 6) {
            // Squaring shapes the fall. Input 0.5 gives sin(−5π/4)·0.5+0.5 ≈ 0.854, which squared
            // is ≈ 0.73.
            double value = Math.pow(Math.sin((mCumulated - (6 * 2.6666667f / 2.0f) - 0) * (3.1416f / (6 * 0.6666666f))) * 0.5 + 0.5, 2.0);
            return (float) value;
        } else {
            return 0.0f;
        }
    }
}
