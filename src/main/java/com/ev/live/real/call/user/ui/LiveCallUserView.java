/*
 * Drives the user's side of a live call screen on top of an RTC engine. It registers itself as the
 * media-control and answer callback of the shared call widgets, and turns the camera, microphone
 * and local video on or off on the engine. It also runs the waiting state with its once-a-second
 * ticker, waiting tone and progress animations. The local video surface is created on the first
 * request and reused after that, moved into the video view's grid frame whenever video is on.
 * Remote audio and video state arrive through the activity-scoped view model, and onDestroy is the
 * only lifecycle callback that does any work.
 */
package com.ev.live.real.call.user.ui;

import app.live.masterblock.DispatchObserver;
import app.util5.PermissionHelper;
import app.util5.RingtonePlayer;
import livecall.vm.LiveCallViewModel;
import app.live.util.LogUtils;
import app.live.fragments.LiveDataDispatcher;
import app.consult.model.ConsultOrder;
import app.rtc2.RtcHelper;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.ev.live.R;
import com.ev.live.real.call.widget.LcMediaControlView;
import com.ev.live.real.call.widget.LiveCallCommonView;
import com.ev.live.real.call.widget.LiveCallVideoView;
import com.ev.live.real.call.widget.userwait.LCallProgressView;
import com.ev.live.real.call.widget.userwait.LiveCallWaitingView;

import appcontext.AppContextHolder;

import androidx.core.content.ContextCompat;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import timer.TickRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LiveCallUserView implements DefaultLifecycleObserver, View.OnClickListener, LiveCallWaitingView.AnswerCallback, LcMediaControlView.MediaControlCallback {

    public LiveCallUserActivity activity;
    public View rootView;
    public LiveCallCommonView commonView;
    public LiveCallVideoView videoView;
    public LiveCallWaitingView waitingView;
    public RtcEngine engine;
    public ConsultOrder callData;
    public FrameLayout gridLayout;
    public View closeButton;
    /**
     * Created lazily by requestVideoMute and kept for the rest of the view's life, so the engine's
     * local video is set up only once.
     */
    public VideoCanvas localCanvas;
    public VideoCanvas remoteCanvas;
    public View badNetworkView;


    /**
     * The local video view and the waiting view both start hidden, and the waiting view appears
     * only through showWaiting(true). The view model comes from a provider keyed on the activity,
     * so every component of the same activity shares one instance and its live data.
     */
    public LiveCallUserView(LiveCallUserActivity activity, View rootView, RtcEngine engine, ConsultOrder orderInfo) {
        this.activity = activity;
        this.rootView = rootView;
        this.engine = engine;
        this.callData = orderInfo;

        commonView = rootView.findViewById(R.id.live_call_common_view);
        videoView = commonView.getLocalVideoView();
        videoView.setVisibility(View.INVISIBLE);
        commonView.setMediaControlCallback(this);
        waitingView = rootView.findViewById(R.id.live_call_waiting_view);
        waitingView.setCallAnswerCallback(this);
        waitingView.setVisibility(View.INVISIBLE);
        commonView.setActivity(activity);

        gridLayout = rootView.findViewById(R.id.live_call_grid_layout);
        closeButton = rootView.findViewById(R.id.live_room_close);
        closeButton.setOnClickListener(this);
        badNetworkView = rootView.findViewById(R.id.live_call_bad_network_view);

        LiveCallViewModel eventViewModel = new ViewModelProvider(this.activity).get(LiveCallViewModel.class);
        eventViewModel.remoteVideoStateLiveData.observe(activity, new DispatchObserver(this, 5));
        eventViewModel.remoteAudioStateLiveData.observe(activity, new LiveDataDispatcher(this, 8));
    }


    @Override
    public final void onCreate(LifecycleOwner owner) {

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
    public final void onCameraSwitch() {
        LogUtils.writeLogLine("live call, user camera switch");
        engine.switchCamera();
    }

    @Override
    public final void onAudioMuteChanged(boolean mute) {
        LogUtils.writeLogLine("live call, user audio muted = " + mute);
        // The engine stops sending the microphone stream while the video view only mirrors the
        // flag, so both are changed together to keep the shown state in step with the stream.
        engine.muteLocalAudioStream(mute);
        videoView.setAudioMuted(mute);
    }

    /**
     * Returns false without touching the engine when the camera permission is missing, even for a
     * mute request, and shows the settings dialog instead. True means the change was applied.
     */
    @Override
    public final boolean requestVideoMute(boolean mute) {
        int state = ContextCompat
                .checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (state != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.showSettingDialog(activity, R.string.live_mic_camera_permission);
            return false;
        }

        // Local capture is toggled before the canvas exists, so on the first call the engine is
        // switched first and then given its renderer.
        engine.enableLocalVideo(!mute);
        if (localCanvas == null) {
            SurfaceView surface = RtcEngine.CreateRendererView(AppContextHolder.context);
            // Media-overlay Z order lets this surface draw above another SurfaceView in the same
            // window.
            surface.setZOrderMediaOverlay(true);
            // Hidden render mode fills the surface and crops what overflows; uid 0 is used for the
            // local stream.
            localCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0);
            engine.setupLocalVideo(localCanvas);
        }
        if (mute) {
            RtcHelper.removeCanvasFromParent(localCanvas);

        } else {
            // The surface is detached first because Android's addView throws if the child still
            // has a parent. The grid frame is then emptied so only this surface shows.
            RtcHelper.removeCanvasFromParent(localCanvas);
            videoView.gridFrame.removeAllViews();
            videoView.gridFrame.addView(localCanvas.view);
        }
        videoView.setVideoMuted(mute);
        return true;
    }

    /**
     * Both branches first shut down any running ticker and reset elapsedTicks. Calling
     * showWaiting(true) twice therefore restarts the count from zero instead of running two
     * tickers.
     */
    public final void showWaiting(boolean show) {
        LiveCallWaitingView waitingView = this.waitingView;
        waitingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            LogUtils.writeLogLine("live call wait, init executor ---");
            ExecutorService executor = waitingView.scheduler;
            if (executor != null) {
                executor.shutdownNow();
            }
            waitingView.scheduler = null;
            waitingView.elapsedTicks = 0;
            // restart the once-a-second ticker of the waiting view
            ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
            waitingView.scheduler = scheduler;
            // The first tick fires one second after showing and then once per second, on the
            // scheduler's own thread rather than the UI thread.
            scheduler.scheduleAtFixedRate(new TickRunnable(waitingView, 3), 1000L, 1000L, TimeUnit.MILLISECONDS);
            RingtonePlayer.playWaitingTone(BackgroundExecutor.appContext);
        } else {
            ExecutorService executor = waitingView.scheduler;
            if (executor != null) {
                executor.shutdownNow();
            }
            waitingView.scheduler = null;
            waitingView.elapsedTicks = 0;
            // cancel whatever progress animations are still running
            LCallProgressView progressView = waitingView.progressBar;
            ValueAnimator progressAnimator = progressView.constantAnimator;
            // Each of the three animators is cancelled only when it exists and is running; null
            // ones are skipped.
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressView.constantAnimator.cancel();
            }
            ValueAnimator fadeAnimator = progressView.variableAnimator;
            if (fadeAnimator != null && fadeAnimator.isRunning()) {
                progressView.variableAnimator.cancel();
            }
            ValueAnimator scaleAnimator = progressView.slowAnimator;
            if (scaleAnimator != null && scaleAnimator.isRunning()) {
                progressView.slowAnimator.cancel();
            }
        }
    }


    @Override
    public final void onClick(View view) {
        // Repeated taps inside the fast-click window are dropped before the id is checked. Close
        // asks for confirmation through the activity's leave dialog rather than ending the call
        // directly.
        if (AppUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.live_room_close) {
            LogUtils.writeLogLine("live call back click ---");
            activity.showLeaveDialog();
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        if (commonView != null) {
            // Drops pending hideHandler messages with code 2000 so none of them is handled after
            // the screen is destroyed.
            commonView.hideHandler.removeMessages(2000);
        }
    }
}
