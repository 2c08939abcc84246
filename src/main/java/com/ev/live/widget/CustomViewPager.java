/*
 * Turns off ViewPager swiping unless canScroll is true, and can cap the pager's height. Both come
 * from styled attributes at inflation. canScroll can be changed later through either setter, and
 * each touch event checks its current value.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.live.fragments.AppStyleables;

/**
 * 可控制是否滑动、可限制最大高度的 ViewPager
 */
public class CustomViewPager extends ViewPager {

    /**
     * Read from attribute index 0 and false by default, so a pager inflated without it ignores
     * swipes.
     */
    public boolean canScroll = false;
    public int fixedHeight = 0;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.CustomViewPager);
        canScroll = typedArray.getBoolean(0, false);
        // getLayoutDimension can return the negative match_parent or wrap_content constants; like
        // the default 0, they fail the > 0 check and leave the parent's height spec in use.
        fixedHeight = typedArray.getLayoutDimension(1, 0);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = heightMeasureSpec;

        if (fixedHeight > 0) {
            // AT_MOST replaces the parent's height spec, letting the pager measure up to
            // fixedHeight pixels but not beyond.
            height = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false from both methods means the pager neither intercepts nor consumes
            // touches, so children and parent views get the gestures.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
