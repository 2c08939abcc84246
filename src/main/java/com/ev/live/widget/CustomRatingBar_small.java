/*
 * Same fractional remapping as CustomRatingBar with different constants, and without logging.
 */
package com.ev.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

public class CustomRatingBar_small extends AppCompatRatingBar {
    public CustomRatingBar_small(Context context) {
        super(context);
    }

    public CustomRatingBar_small(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRatingBar_small(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRating(float rating) {
        int base = (int) rating;
        float bais = rating - base;
        // Fractions map onto about 0.158 to 0.842, then move halfway toward 0.5, ending within
        // about 0.329 to 0.671; 0.5 maps to itself. Example: 2.25 gives 18.75/57 ≈ 0.329, moved to
        // ≈ 0.414, drawn as ≈ 2.41.
        float fix = (bais * 39 + 9) / 57;
        // An exact zero fraction is special-cased; without it 3.0 would draw as about 3.33.
        if (bais == 0) fix = 0;
        else if (fix > 0 && fix < 0.5) {
            fix += (0.5f - fix) / 2;
        } else if (fix > 0.5) {
            fix -= (fix - 0.5f) / 2;
        }
        float finalRating = base + fix;
        super.setRating(finalRating);
    }
}
