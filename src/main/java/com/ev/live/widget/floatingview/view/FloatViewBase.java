/*
 * Base for the views placed inside FloatingMagnetView; the default onFloatClick does nothing and
 * getFloatLayoutParams returns null, so subclasses override them to act on a tap and to supply
 * placement.
 */
package com.ev.live.widget.floatingview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatViewBase extends FrameLayout {

    public FloatViewBase(Context context) {
        this(context, null);
    }

    public FloatViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onFloatClick() {

    }

    public ViewGroup.LayoutParams getFloatLayoutParams() {
        return null;
    }
}
