/*
 * RelativeLayout counterpart of ScaleImageView's ratio measuring. It reads the same ScaleImageView
 * styled attributes and, when both ratio parts are positive, fixes one side from the parent's spec
 * and derives the other before laying out children in those exact bounds. There is no setter, so
 * the ratio stays as constructed unless the public fields are changed and a layout is requested.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.live.fragments.AppStyleables;

public class ScaleRelativeLayout extends RelativeLayout {
    public int ratioWidth = -1;
    public int ratioHeight = -1;
    public boolean widthPriority = true;

    public ScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reuses the ScaleImageView attribute set, so XML uses the same ratio and priority
        // attributes as ScaleImageView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.ScaleImageView,
            defStyleAttr, 0);
        ratioWidth = typedArray.getInteger(2, ratioWidth);
        ratioHeight = typedArray.getInteger(1, ratioHeight);
        widthPriority = typedArray.getBoolean(0, true);

        typedArray.recycle();
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth > 0 && ratioHeight > 0) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (widthPriority) {
                // A width of 360 with ratio 2:1 gives a height of 360 * 1 / 2 = 180.
                height = width * ratioHeight / ratioWidth;
            } else {
                width = height * ratioWidth / ratioHeight;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // Children are measured against the exact specs built above, so they fit the derived size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
