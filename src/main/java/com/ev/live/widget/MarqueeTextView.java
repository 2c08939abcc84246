/*
 * A FontTextView that always reports itself focused, so TextView's marquee, which scrolls only for
 * a focused or selected view, keeps running without real focus.
 */
package com.ev.live.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MarqueeTextView extends FontTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean isFocused() {
        return true;
    }
}
