/*
 * Lets a multi-line edit field scroll its own text inside a scrolling parent, then hands the
 * gesture back once the text reaches its top or bottom. onMeasure computes how far the text can
 * scroll, and onTouchEvent stops the parent from intercepting while scrolling is possible.
 * onScrollChanged releases the parent and flags the edge, after which dispatchTouchEvent cancels
 * the rest of that gesture for this view. The flag resets on each new touch-down.
 */
package com.ev.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatEditText;

public class ScrollEditText extends AppCompatEditText {
    /**
     * Height of the text layout minus the visible content height. For example, 600 px of text in a
     * 300 px view with 20 px top and bottom compound padding gives 600 - 260 = 340.
     */
    public int maxScrollY;
    public boolean canScroll;
    public boolean scrollReachedEdge = false;

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The reset comes before the check below, so a new gesture is never cancelled because of
        // the previous gesture's edge.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            scrollReachedEdge = false;
        }
        if (scrollReachedEdge) {
            // 滚动到边缘后取消本次触摸事件
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int scrollY = getScrollY();
        maxScrollY = getLayout().getHeight() - (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        // At scrollY 0 with maxScrollY 340, 0 < 339 holds, so scrolling counts as possible; a zero
        // overflow never does.
        canScroll = (maxScrollY != 0) && (scrollY > 0 || scrollY < maxScrollY - 1);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reaching either edge (top at 0, bottom at maxScrollY) hands touch interception back to
        // the parent.
        if (t == maxScrollY || t == 0) {
            ViewParent parent = getParent();
            parent.requestDisallowInterceptTouchEvent(false);
            scrollReachedEdge = true;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent = super.onTouchEvent(event);
        if (canScroll) {
            if (!scrollReachedEdge) {
                ViewParent parent = getParent();
                parent.requestDisallowInterceptTouchEvent(true);
            }
        } else {
            // When the text cannot scroll, the parent keeps intercepting and scrolls as usual.
            ViewParent parent = getParent();
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return onTouchEvent;
    }
}
