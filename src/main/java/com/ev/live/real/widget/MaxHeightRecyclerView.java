/*
 * A RecyclerView whose height is capped by the first attribute of its styleable. With AT_MOST the
 * list wraps its content up to that height and never grows past it.
 */
package com.ev.live.real.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.live.fragments.AppStyleables;

public class MaxHeightRecyclerView extends RecyclerView {
    public int maxHeight = 0;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, AppStyleables.MaxHeightRecyclerView);
        // getLayoutDimension returns -1 or -2 for match_parent or wrap_content. Those values, like
        // the default 0, fail the check in onMeasure and leave measuring unchanged.
        maxHeight = array.getLayoutDimension(0, maxHeight);
        array.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced entirely. For example, maxHeight 300 px becomes
        // AT_MOST 300, even if the parent offered more or less.
        if (maxHeight > 0)
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
