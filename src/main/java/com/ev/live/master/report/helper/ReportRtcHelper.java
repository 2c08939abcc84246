/*
 * Owns the RtcEngine for the record-report screen and follows the activity's lifecycle. In
 * onCreate it takes the activity and the shared LiveRoomViewModel from the owner. It creates the
 * engine with the event handler held by LiveCallViewModel, sets its audio, channel and role
 * settings, and mutes local audio and video. It then adds a local preview renderer to the video
 * grid. If the engine cannot be created, the activity finishes. onDestroy leaves the channel and
 * queues a cleanup task on a background executor; ReportViewHelper reaches engine directly to
 * switch cameras.
 */
package com.ev.live.master.report.helper;

import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.util2.BackgroundExecutor;

import com.ev.live.R;
import com.ev.live.master.report.MasterRecordReportActivity;


import appcontext.AppContextHolder;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import app.report.util.BackgroundCleanupTask;

import app.live.util.LogUtils;

import app.live.viewmodel.LiveRoomViewModel;

import livecall.vm.LiveCallViewModel;

public class ReportRtcHelper implements DefaultLifecycleObserver {
    public final View rootView;
    public int encoderState = 0;
    public RtcEngine engine;

    public FrameLayout videoContainer;
    public LiveCallViewModel rtcHandlerHolder;
    public MasterRecordReportActivity activity;
    public LiveRoomViewModel viewModel;

    public ReportRtcHelper(View view, LiveCallViewModel callVM) {
        this.rootView = view;
        this.rtcHandlerHolder = callVM;
    }

    /**
     * Called only from onCreate, after the engine exists. It uses engine directly, so it must not
     * run while engine is null.
     */
    public final void setupVideoEncoder() {
        this.engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_840x480, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        this.engine.enableDualStreamMode(false);
        this.engine.setLocalPublishFallbackOption(2);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The owner must be a MasterRecordReportActivity or this cast throws. The
        // ViewModelProvider returns the same LiveRoomViewModel instance that the activity and view
        // helper get from the same owner.
        this.activity = (MasterRecordReportActivity) owner;
        this.viewModel = new ViewModelProvider((ViewModelStoreOwner) owner).get(LiveRoomViewModel.class);
        this.videoContainer = (FrameLayout) this.rootView.findViewById(R.id.live_video_grid_layout);

        IRtcEngineEventHandler rtcEventHandler = this.rtcHandlerHolder.rtcEventHandler;
        try {
            // An Exception is logged with its stack trace and an Error is dropped silently. If
            // create itself failed, engine stays null and the check below closes the screen.
            this.engine = RtcEngine.create(AppContextHolder.appContext, this.activity.getString(R.string.agora_app_id_real), rtcEventHandler);
            // The SDK log goes to the app's log directory, next to live_log_5.txt.
            this.engine.setLogFile(com.bumptech.glide.manager.SessionHelper.logDir() + "agora_sdk.log");
            this.engine.setAudioProfile(0, 3);
            this.engine.setChannelProfile(1);
            this.engine.setClientRole(1);
            this.engine.enableVideo();
            // With both local streams muted, the camera image appears only in the local preview
            // and no audio or video is sent.
            this.engine.muteLocalVideoStream(true);
            this.engine.muteLocalAudioStream(true);
            this.setupVideoEncoder();
        } catch (Exception e) {
            String info = Log.getStackTraceString(e);
            LogUtils.logError(info);
        } catch (Error e2) {}
        // Without an engine the screen can neither preview nor join, so it closes.
        if (this.engine == null) {
            this.activity.finish();
            return;
        }

        SurfaceView renderer = RtcEngine.CreateRendererView(AppContextHolder.appContext);
        this.engine.setupLocalVideo(new VideoCanvas(renderer, 1, 0));
        this.videoContainer.addView(renderer);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        if (this.engine != null) {
            this.engine.leaveChannel();
        }
        // The cleanup task is queued even when no engine was ever created.
        BackgroundCleanupTask cleanupTask = new BackgroundCleanupTask(0);
        BackgroundExecutor.getExecutor().execute(cleanupTask);
    }
}
