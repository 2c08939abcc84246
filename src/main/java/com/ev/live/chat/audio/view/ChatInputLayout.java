/*
 * Hands every touch event on this container to an optional InputTouchListener, falling back to
 * normal FrameLayout handling when none is set.
 */
package com.ev.live.chat.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ChatInputLayout extends FrameLayout {

    public InputTouchListener touchCallback;

    public ChatInputLayout(Context context) {
        this(context, null);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener's return value decides whether the gesture is consumed; returning false on
        // ACTION_DOWN stops the rest of that gesture from reaching this view.
        if (touchCallback != null) {
            return touchCallback.onInputTouch(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setInputTouchEventCallback(InputTouchListener callback) {
        this.touchCallback = callback;
    }

    public interface InputTouchListener {
        boolean onInputTouch(MotionEvent event);
    }
}
