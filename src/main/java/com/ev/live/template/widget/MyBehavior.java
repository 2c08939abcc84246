/*
 * An AppBarLayout behavior whose canDrag flag can block new touch gestures on the app bar. While
 * the flag is false, onInterceptTouchEvent declines ACTION_DOWN, and all other events go to the
 * default behavior.
 */
package com.ev.live.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class MyBehavior extends AppBarLayout.Behavior {
    public boolean canDrag = true;

    public MyBehavior() {
    }

    /**
     * Needed when the behavior is declared in a layout, where it is inflated with attributes.
     */
    public MyBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        //ignore the down event while dragging is disabled
        if (!canDrag && ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

}
