/*
 * Base holder for a live room screen that keeps the engine, call state and data source given at
 * construction and binds the shared grid, mute indicator and voice button in c. Subclasses call
 * super.c first and only then use those views, which stay null until c runs.
 */
package com.ev.live.real.rtc.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ev.live.R;
import com.ev.live.real.widget.LiveMuteView;

import f.p.k_2;
import f.p.v;

import g.f.b.r.d0.DisplayConfig;
import g.f.b.r.v.CallState;
import g.f.b.r.b0.c.LiveDataSource;

import io.agora.rtc.RtcEngine;

public class BaseViewHelper implements k_2,
        View.OnClickListener {

    public RtcEngine rtcEngine;
    public View rootView;
    public CallState callState;
    public LiveDataSource dataSource;

    public FrameLayout gridLayout;
    public ImageView voiceBtn;
    public LiveMuteView muteView;

    public long timestamp;

    public BaseViewHelper(View view, CallState callState, LiveDataSource dataSource, RtcEngine rtcEngine) {
        this.rootView = view;
        this.rtcEngine = rtcEngine;
        this.callState = callState;
        this.dataSource = dataSource;
    }

    @Override
    public void c(v owner) {
        gridLayout = rootView.findViewById(R.id.live_video_grid_layout);
        muteView = rootView.findViewById(R.id.real_sound_mute);
        voiceBtn = rootView.findViewById(R.id.live_name_voice_btn);
        voiceBtn.setOnClickListener(this);

        // When voice is disabled in the display config, the voice button keeps its click listener
        // but shows the more icon instead.
        if(!DisplayConfig.voiceEnabled){
            voiceBtn.setImageResource(R.drawable.live_bottom_more);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
