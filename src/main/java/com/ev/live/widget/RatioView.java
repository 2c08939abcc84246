/*
 * Keeps a fixed width-to-height ratio when the parent fixes the width but not the height, deriving
 * the height from the content width. The ratio comes from the ratio_view styled attribute, but
 * only the two-argument constructor reads it. The other constructors leave it at 0, and measuring
 * then falls through to FrameLayout unchanged.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.live.fragments.AppStyleables;

public class RatioView extends FrameLayout {
    /**
     * Content width divided by content height; 0 turns the resizing off.
     */
    public float ratio;

    public RatioView(Context context) {
        super(context);
    }

    public RatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.ratio_view);
        ratio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    public RatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a width of exactly 720 with 10 px side padding, no vertical padding and ratio 2
        // gives (720 - 20) / 2 = 350, which becomes an exact 350 px height.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            heightSize = (int) ((widthSize - getPaddingLeft() - getPaddingRight()) / ratio);
            heightSize = heightSize + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
