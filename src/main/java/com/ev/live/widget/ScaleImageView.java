/*
 * Image view that can lock its measured size to a width:height ratio, taken from styled attributes
 * or set later through setScale. When both parts of the ratio are positive, onMeasure keeps one
 * side from the parent's spec and derives the other (the height by default). It then passes exact
 * specs to the image view. The three-argument setScale instead writes a fixed size into the layout
 * params.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.live.fragments.AppStyleables;
import app.util2.ScreenUtils;

public class ScaleImageView extends AppCompatImageView {
    /**
     * -1, or any non-positive value in either ratio field, turns ratio measuring off.
     */
    public int ratioWidth = -1;
    public int ratioHeight = -1;
    /**
     * True keeps the width and derives the height; false keeps the height and derives the width.
     */
    public boolean widthPriority = true;


    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.ScaleImageView,
            defStyleAttr, 0);
        ratioWidth = typedArray.getInteger(2, ratioWidth);
        ratioHeight = typedArray.getInteger(1, ratioHeight);
        widthPriority = typedArray.getBoolean(0, true);
        typedArray.recycle();

        Paint mPaint =  new Paint();
        mPaint.setAntiAlias(true);
        ScreenUtils.dp2px(6);
        ScreenUtils.dp2px(10);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth > 0 && ratioHeight > 0) {
            // getDefaultSize with 0 takes the spec size for EXACTLY and AT_MOST and returns 0 for
            // UNSPECIFIED, so an unbounded side yields 0.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (widthPriority) {
                // Integer division truncates: a width of 300 at 16:9 gives 300 * 9 / 16 = 168.
                height = width * ratioHeight / ratioWidth;
            } else {
                // A height of 200 at 4:3 gives 200 * 4 / 3 = 266.
                width = height * ratioWidth / ratioHeight;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        getDrawable();
        super.onDraw(canvas);
    }


    public void setCornerMark(int resId) {
        invalidate();
    }

    public void setScale(int widthRatio, int heightRatio) {
        // Layout is requested only when a value changes, so repeated calls with the same ratio do
        // nothing.
        if (widthRatio != ratioWidth || heightRatio != ratioHeight) {
            ratioWidth = widthRatio;
            ratioHeight = heightRatio;
            requestLayout();
        }
    }


    public void setScale(int size, int widthRatio, int heightRatio) {
        // The check uses the measured width, which is 0 before the first measure, so an early call
        // with a positive size updates the params.
        if (this.getMeasuredWidth() != size || ratioWidth != widthRatio || ratioHeight != heightRatio) {
            ratioWidth = widthRatio;
            ratioHeight = heightRatio;
            // Layout params must already be set on this view, because their fields are written
            // directly.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = size;
            // The float cast keeps the fraction until the final truncation: a size of 300 at 16:9
            // gives 168.75, stored as 168.
            layoutParams.height = (int) (size * (float) ratioHeight / ratioWidth);
            setLayoutParams(layoutParams);
        }
    }
}
