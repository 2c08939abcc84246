/*
 * Draws the slider track as three horizontal strips: grey before the range, an accent colour
 * inside it, and grey after. Their widths come from the shared PriceRangeBar.trackWidth. It starts
 * with the whole width in the middle strip and is resized by setRangeRate.
 */
package com.ev.live.widget.rangebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ev.live.R;

public class RangeBgView extends LinearLayout {

    public float rangeStart = 0;
    public float rangeEnd = 1;
    public Context context;
    public View leftView;
    public View rangeView;
    public View rightView;

    public RangeBgView(Context context) {
        this(context, null);
    }

    public RangeBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBgView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        setOrientation(HORIZONTAL);

        // A height of -1 is MATCH_PARENT.
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(0, -1);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(PriceRangeBar.trackWidth, -1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, -1);

        leftView = new View(this.context);
        leftView.setBackgroundColor(this.context.getResources().getColor(R.color.color_b0b0b0_fff));
        addView(leftView, lp0);

        rangeView = new View(this.context);
        rangeView.setBackgroundColor(0xFF965EFB);
        addView(rangeView, lp1);

        rightView = new View(this.context);
        rightView.setBackgroundColor(this.context.getResources().getColor(R.color.color_b0b0b0_fff));
        addView(rightView, lp2);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setRangeRate(float left, float right) {
        rangeStart = Math.max(0, left);
        rangeEnd = Math.min(1, right);

        ViewGroup.LayoutParams lp0 = leftView.getLayoutParams();
        // Widths are trackWidth times the left fraction, the remaining middle and the right
        // fraction; left 0.25 and right 0.25 on 800 px give 200, 400 and 200. The int casts
        // truncate, so the sum can fall a pixel short.
        lp0.width = (int) (PriceRangeBar.trackWidth * rangeStart);
        ViewGroup.LayoutParams lp1 = rangeView.getLayoutParams();
        lp1.width = (int) (PriceRangeBar.trackWidth * (1 - rangeEnd - rangeStart));
        ViewGroup.LayoutParams lp2 = rightView.getLayoutParams();
        lp2.width = (int) (PriceRangeBar.trackWidth * rangeEnd);

        // Changing a LayoutParams width does not relayout by itself, so the layout is requested
        // here.
        requestLayout();
    }
}
