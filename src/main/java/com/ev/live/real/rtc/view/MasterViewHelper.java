/*
 * Drives the publishing side of a live room: after the base binding it puts a local camera preview
 * in the grid and toggles local audio and video from two buttons. Each button's selected state
 * stores the current toggle, so a click reads it, flips it and pushes the opposite value to the
 * RTC engine.
 */
package com.ev.live.real.rtc.view;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.ev.live.R;

import f.p.v;

import g.f.b.q.r.ChatUtils;
import g.f.b.r.b0.b.ViewObserver;
import g.f.b.r.b0.c.LiveDataSource;
import g.f.b.r.d0.BeautyConfig;
import g.f.b.r.v.CallState;
import g.f.b.x.UserSession;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class MasterViewHelper extends BaseViewHelper {

    public ImageView muteBtn;

    public MasterViewHelper(View view, CallState callState, LiveDataSource dataSource, RtcEngine rtcEngine) {
        super(view, callState, dataSource, rtcEngine);
        muteBtn = view.findViewById(R.id.live_master_mute_btn);
        muteBtn.setOnClickListener(this);
    }

    @Override
    public void c(v owner) {
        super.c(owner);
        ChatUtils.log("live master view helper  create ---");

        voiceBtn.setOnClickListener(this);

        rtcEngine.setBeautyEffectOptions(true, BeautyConfig.options);
        SurfaceView surfaceView = createVideoSurface(0, true);
        gridLayout.addView(surfaceView);
        dataSource.viewData.f(owner, new ViewObserver(this));

    }


    /**
     * Creates an engine renderer view and binds it either to the local camera or to the remote
     * stream of uid; for local video the uid argument is ignored and 0 is used. Hidden render mode
     * fills the view and crops any overflow.
     */
    public SurfaceView createVideoSurface(int uid, boolean isLocal) {
        SurfaceView surfaceView = RtcEngine.CreateRendererView(UserSession.appContext);
        if (isLocal) {
            rtcEngine.setupLocalVideo(new VideoCanvas(surfaceView,VideoCanvas.RENDER_MODE_HIDDEN, 0));
        } else {
            rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView,VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
        return surfaceView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.live_master_mute_btn){
            if(rtcEngine != null && callState != null && callState.muteState != null){
                boolean isMuted = muteBtn.isSelected();
                // A selected button means audio is muted; for example, unselected gives isMuted
                // false, so the engine is asked to mute, and only a 0 return, which the engine
                // uses for success, flips the button, call state and indicator.
                if (rtcEngine.muteLocalAudioStream(!isMuted) == 0){
                    muteBtn.setSelected(!isMuted);
                    callState.muteState.k(!isMuted);

                    if(!TextUtils.isEmpty(CallState.roomInfo.muteName)){
                        muteView.setMuteName(CallState.roomInfo.muteName);
                    }
                    muteView.setMuted(!isMuted);
                }
            }

        } else if(id == R.id.live_name_voice_btn){
            boolean videoMuted = voiceBtn.isSelected();
            voiceBtn.setSelected(!videoMuted);
            SurfaceView surfaceView;
            // Selected means video was off, so turning it back on makes a fresh local surface; the
            // grid is cleared first so it holds only one preview.
            if(videoMuted){
                surfaceView = createVideoSurface(callState.userData.d().uid, true);
                gridLayout.removeAllViews();
                gridLayout.addView(surfaceView);
            } else {
                gridLayout.removeAllViews();
            }
            rtcEngine.enableLocalVideo(videoMuted);
            ChatUtils.log("live master mute video = " + !videoMuted);

        }
    }
}
