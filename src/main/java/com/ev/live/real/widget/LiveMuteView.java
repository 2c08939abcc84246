/*
 * A banner, hidden at start, whose visibility and muted-name text callers set.
 */
package com.ev.live.real.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ev.live.R;

public class LiveMuteView extends FrameLayout {

    public LinearLayout muteLayout;
    public TextView muteNameText;

    public LiveMuteView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveMuteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveMuteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_mute_view, this);
        muteLayout = (LinearLayout) findViewById(R.id.live_mute_layout);
        // The banner stays hidden until setLayoutVisible(true) is called.
        muteLayout.setVisibility(GONE);
        muteNameText = (TextView) findViewById(R.id.live_mute_tv);
    }

    public void setLayoutVisible(boolean isShow) {
        if (null != muteLayout) {
            muteLayout.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setMuteName(String name) {
        // A null or empty name is ignored and the old text stays. For example, "guest" shows
        // "guest muted".
        if (!TextUtils.isEmpty(name)) {
            if (null != muteNameText) {
                muteNameText.setText(name + " muted");
            }
        }
    }
}
