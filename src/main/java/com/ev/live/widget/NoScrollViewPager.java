/*
 * A ViewPager whose paging is switched by scrollEnabled, read from the first CustomViewPager
 * attribute and changed by setCanScroll. While it is false, the pager reports it cannot scroll and
 * neither intercepts nor handles touches, so they stay with its children and parents.
 */
package com.ev.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.live.fragments.AppStyleables;

public class NoScrollViewPager extends ViewPager {
    public boolean scrollEnabled=false;

    public NoScrollViewPager(Context context) {
        this(context,null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.CustomViewPager);
        scrollEnabled = a.getBoolean(0, false);
        a.recycle();

    }

    public void setCanScroll(boolean b) {
        scrollEnabled = b;
    }

    /**
     * Callers asking whether the pager scrolls horizontally see scrollEnabled in both directions.
     */
    @Override
    public final boolean canScrollHorizontally(int direction) {
        return scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so ViewPager's own touch handling never runs while scrolling is
        // off.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
