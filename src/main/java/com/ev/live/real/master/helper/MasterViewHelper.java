/*
 * Drives the host's own audio and camera in a live room through an Agora RtcEngine. On creation it
 * finds the mute button, camera toggle, video grid and mute banner, turns on beauty options and
 * puts a local preview into the grid. A mute-button click flips the local audio stream and, when
 * the engine accepts the change, mirrors the new state into the button, the shared LiveViewModel
 * and the banner. A camera-toggle click adds or clears the preview and enables or disables local
 * video. The view model, call view model and engine passed to the constructor must be set before
 * onCreate runs.
 */
package com.ev.live.real.master.helper;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ev.live.R;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.master.widget.MasterLinkUserVideoView;
import com.ev.live.real.widget.LiveMuteView;

import appcontext.AppContextHolder;
import app.live.rtc.BeautyConfig;
import app.live.rtc.FeeUtils;

import app.util2.AppUtils;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import app.viewmodel2.LiveViewModel;

import app.model3.MicUser;

import app.dispatch.DispatchObserver;

import app.observer.ObserverDispatcher;

import livecall.vm.LiveCallViewModel;

/**
 * 主持端音视频控制帮助类
 * */
public class MasterViewHelper implements DefaultLifecycleObserver, View.OnClickListener {
    public android.view.View rootView;

    public RealActivity activity;
    public LiveViewModel liveViewModel;
    public LiveCallViewModel callViewModel;
    public RtcEngine rtcEngine;
    public VideoCanvas localCanvas;

    public ImageView muteButton;
    public FrameLayout videoGridLayout;
    public MasterLinkUserVideoView userVideoView;
    public LiveMuteView muteView;

    public int selectedIndex = -1;
    public long lastUpdateTime;
    /** The linked user's video canvas, and the uid last shown in it (-1 for none). */
    public VideoCanvas remoteCanvas;
    public int lastUid = -1;

    public ImageView voiceButton;


    public MasterViewHelper(android.view.View rootView,
                            LiveViewModel liveViewModel,
                            LiveCallViewModel callViewModel,
                            RtcEngine rtcEngine) {
        this.rootView = rootView;
        this.liveViewModel = liveViewModel;
        this.callViewModel = callViewModel;
        this.rtcEngine = rtcEngine;
    }

    /**
     * 获取连麦用户的id，无法解析时返回-1
     * */
    public final int getMicUserId() {
        // Returns -1 when there is no view model, no linked user, or a userId that
        // AppUtils.isInteger rejects, so callers can read -1 as no user; for example userId "1234"
        // gives 1234.
        if (liveViewModel != null) {
            MicUser micUser = liveViewModel.micUser.getValue();
            if (micUser != null && AppUtils.isInteger(micUser.userId)) {
                return Integer.parseInt(micUser.userId);
            }
        }
        return -1;
    }

    public final SurfaceView createLocalRenderView(int index) {
        // Creates a SurfaceView on the application context and binds it through setupLocalVideo so
        // the engine renders the local camera into it; the caller must still add the returned view
        // to a layout for it to appear.
        SurfaceView view = RtcEngine.CreateRendererView(AppContextHolder.context);
        rtcEngine.setupLocalVideo(new VideoCanvas(view, 1, 0));
        return view;
    }

    @Override
    public final void onClick(View v) {
        int i = v.getId();

        //开麦关麦
        if (i == R.id.live_master_mute_btn) {
            // Guards only the engine and view model; muteButton and muteView are used unchecked,
            // so onCreate must have found them first.
            if (rtcEngine != null && liveViewModel != null && liveViewModel.isMicActive != null) {
                // The button's selected flag is the current muted state: when it is unselected,
                // muteLocalAudioStream(true) mutes, and on success the button becomes selected and
                // isMicActive receives the same true.
                boolean isMuted = muteButton.isSelected();
                int ret = rtcEngine.muteLocalAudioStream(!isMuted);
                // Button, view model and banner change only when the engine returns 0, so a failed
                // call leaves them all showing the previous state.
                if (ret == 0) {
                    muteButton.setSelected(!isMuted);
                    liveViewModel.isMicActive.setValue(!isMuted);
                    // The name is pushed only when non-empty, so an empty channel name leaves the
                    // banner's earlier text in place.
                    if (!TextUtils.isEmpty(LiveViewModel.sharedHelper.channelName)) {
                        muteView.setMuteName(LiveViewModel.sharedHelper.channelName);
                    }
                    muteView.setLayoutVisible(!isMuted);
                }
            }
        } else if (i == R.id.live_name_voice_btn) {
            // A selected voice button means the camera is off: clicking it then builds a fresh
            // preview and enables local video, while clicking an unselected one clears the grid
            // and disables local video.
            boolean selected = voiceButton.isSelected();
            voiceButton.setSelected(!selected);
            if (selected) {
                // orderStatus must hold a value here, because getValue() is dereferenced without a
                // check.
                SurfaceView localSurface = createLocalRenderView(liveViewModel.orderStatus.getValue().rtcTokenUid);
                videoGridLayout.removeAllViews();
                videoGridLayout.addView(localSurface);
            } else {
                videoGridLayout.removeAllViews();
            }
            rtcEngine.enableLocalVideo(selected);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The owner must be a RealActivity, or this cast throws ClassCastException.
        activity = (RealActivity) owner;

        muteButton = rootView.findViewById(R.id.live_master_mute_btn);
        muteButton.setOnClickListener(this);
        videoGridLayout = rootView.findViewById(R.id.live_video_grid_layout);
        userVideoView = rootView.findViewById(R.id.real_user_video_view);
        muteView = rootView.findViewById(R.id.real_sound_mute);
        voiceButton = rootView.findViewById(R.id.live_name_voice_btn);
        voiceButton.setOnClickListener(this);
        // With the fee feature off the button shows the generic more icon instead of the image
        // from its layout.
        if (!FeeUtils.featureEnabled) {
            voiceButton.setImageResource(R.drawable.live_bottom_more);
        }
        voiceButton.setOnClickListener(this);

        // 开启美颜效果
        rtcEngine.setBeautyEffectOptions(true, BeautyConfig.defaultBeautyOptions);
        // add self view
        SurfaceView texture = createLocalRenderView(0);
        // This first preview is what the camera toggle later removes and recreates.
        videoGridLayout.addView(texture);

        // Both observers are bound to the owner's lifecycle, so LiveData drops them when it is
        // destroyed and no manual removal is needed.
        callViewModel.networkQualityLiveData.observe(owner,
                new DispatchObserver(this, 13));

        callViewModel.remoteVideoStateLiveData.observe(owner,
                new ObserverDispatcher(this, 13));
    }

    @Override
    public final void onStart(LifecycleOwner owner) {

    }

    @Override
    public final void onResume(LifecycleOwner owner) {

    }

    @Override
    public final void onPause(LifecycleOwner owner) {

    }

    @Override
    public final void onStop(LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {

    }
}
