/*
 * Rating bar that keeps the whole-star part of a rating but remaps the fractional part before
 * drawing, and logs the requested and the drawn value.
 */
package com.ev.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.live.util.LogUtils;

public class CustomRatingBar extends AppCompatRatingBar {
    public CustomRatingBar(Context context) {
        super(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRating(float rating) {
        int base = (int) rating;
        float bais = rating - base;
        // Fractions map linearly onto about 0.204 to 0.796, then move halfway toward 0.5, ending
        // within about 0.352 to 0.648; 0.5 maps to itself. Example: 4.2 gives (0.2*81+28)/137 ≈
        // 0.323, nudged to ≈ 0.411, drawn as ≈ 4.41.
        float fix = (bais * 81 + 28) / 137;
        // An exact zero fraction is special-cased; without it 3.0 would draw as about 3.35.
        if (bais == 0) fix = 0;
        else if (fix > 0 && fix < 0.5) {
            fix += (0.5f - fix) / 2;
        } else if (fix > 0.5) {
            fix -= (fix - 0.5f) / 2;
        }
        float finalRating = base + fix;
        super.setRating(finalRating);
        LogUtils.writeLogLine("rating = " + rating + " real rating = " + finalRating);
    }
}
