/*
 * Shows an entry indicator for a user on the mic: the constructor inflates a layout holding one
 * image, and setViewState either switches that image between two voice icons or hides the view.
 * Callers pass 1, 2 or 3; any other value leaves the visibility and icon unchanged.
 */
package com.ev.live.real.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

/**
 * 麦上人员进场显示
 */
public class MicEnterView extends FrameLayout {

    public ImageView micEnterImg;

    public MicEnterView(Context context) {
        this(context, null);
    }

    public MicEnterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is cast to BaseActivity, so this view can only be created inside such an
        // activity; any other context throws ClassCastException.
        BaseActivity activity = (BaseActivity) context;
        View view = LayoutInflater.from(activity).inflate(R.layout.live_mic_enter_view, this);
        micEnterImg = view.findViewById(R.id.mic_enter_img);
    }

    /**
     * State 3 uses INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
     */
    public void setViewState(int state) {
        if (state == 1) {
            setVisibility(VISIBLE);
            micEnterImg.setImageResource(R.drawable.live_icon_voice_negetive);
        } else if (state == 2) {
            setVisibility(VISIBLE);
            micEnterImg.setImageResource(R.drawable.live_icon_voice);
        } else if (state == 3) {
            setVisibility(INVISIBLE);
        }
    }
}
