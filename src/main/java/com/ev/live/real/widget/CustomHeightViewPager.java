/*
 * A ViewPager whose height is set to its tallest child and whose swiping is off unless the first
 * styleable attribute or setIsCanScroll turns it on. When swiping is on, the pager intercepts a
 * gesture only on release. A mainly horizontal move beyond the touch slop then moves one page in
 * the drag direction, held between the first and last page.
 */
package com.ev.live.real.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import app.live.fragments.AppStyleables;

public class CustomHeightViewPager extends ViewPager {
    public boolean canScroll = false;

    public float touchDownX;
    public float touchDownY;

    public CustomHeightViewPager(Context context) {
        this(context, null);
    }

    public CustomHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, AppStyleables.CustomViewPager);
        // Index 0 of the styleable; it defaults to false, so swiping stays off unless the layout
        // enables it.
        canScroll = array.getBoolean(0, false);
        array.recycle();
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any view that is a ViewPager is reported as scrollable, whatever dx is.
        if (v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, touches are not consumed and pass on to the parent.
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at x=100 and up at x=40 gives xOffset -60. With a slop of 24 and a
                // smaller vertical move, this counts as a left swipe and moves to the next page.
                int xOffset = (int) (ev.getX() - touchDownX);
                int yOffset = (int) (ev.getY() - touchDownY);
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(xOffset) > touchSlop && Math.abs(xOffset) > Math.abs(yOffset)) {
                    if (xOffset > 0) {
                        int current = getCurrentItem();
                        // 当前是第一个页面，则不切换页面
                        if (current != 0) {
                            setCurrentItem(Math.max(current - 1, 0));
                        }
                    }
                    if (xOffset < 0) {
                        int current = getCurrentItem();
                        // The last index comes from the adapter count, or from the child count
                        // when there is no adapter. An empty adapter gives -1.
                        int lastIndex = (getAdapter() != null ? getAdapter().getCount() : getChildCount()) - 1;
                        if (current != lastIndex) {
                            setCurrentItem(Math.min(current + 1, lastIndex));
                        }
                    }
                    // Returning true on release consumes the event, so children do not receive it.
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View cildView = getChildAt(i);
            // Each child is measured with an unspecified height to get its natural height. The
            // pager is then sized exactly to the largest one, which is 0 when there are no
            // children.
            cildView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = cildView.getMeasuredHeight();
            if (h > height)
                height = h;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsCanScroll(boolean isCanScroll) {
        canScroll = isCanScroll;
    }
}
