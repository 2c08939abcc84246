/*
 * Drives the master's video in a call. The constructor binds the LiveCallCommonView to the
 * activity and invite, puts a local camera surface into the local video view, and observes the
 * activity-scoped LiveCallViewModel for the user's video and audio state. As the media control
 * callback, it switches the camera and mutes local audio on rtcEngine, and its close button opens
 * the activity's leave dialog. It is a lifecycle observer of the activity, and of its lifecycle
 * callbacks only onDestroy does anything.
 */
package com.ev.live.real.call.master.ui;

import livecall.vm.LiveCallViewModel;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.DefaultLifecycleObserver;

import app.live.fragments.LiveDataDispatcher;

import com.ev.live.R;
import com.ev.live.real.call.widget.LcMediaControlView;
import com.ev.live.real.call.widget.LiveCallCommonView;
import com.ev.live.real.call.widget.LiveCallVideoView;

import appcontext.AppContextHolder;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import app.consult.model.ConsultOrder;

import app.live.util.LogUtils;

public class LiveCallMasterView implements DefaultLifecycleObserver, View.OnClickListener, LcMediaControlView.MediaControlCallback {

	public LiveCallMasterActivity activity;
	public View rootView;
	public LiveCallCommonView commonView;

	public RtcEngine rtcEngine;
	public ConsultOrder inviteDto;
	public FrameLayout gridLayout;
	public LiveCallVideoView localVideoView;
	public VideoCanvas localCanvas;
	public VideoCanvas remoteCanvas;

	public LiveCallMasterView(LiveCallMasterActivity activity, View rootView, RtcEngine rtcEngine,
			ConsultOrder inviteDto) {
		this.activity = activity;
		this.rootView = rootView;
		this.rtcEngine = rtcEngine;
		this.inviteDto = inviteDto;

		commonView = rootView.findViewById(R.id.live_call_common_view);
		commonView.setActivity(activity);
		commonView.setMasterBaseInfo(inviteDto.masterId, inviteDto.masterName);
		commonView.setStateData(inviteDto);
		// The camera switch and mute buttons in the common view call back into this object.
		commonView.setMediaControlCallback(this);

		gridLayout = rootView.findViewById(R.id.live_call_grid_layout);
		localVideoView = commonView.getLocalVideoView();

		rootView.findViewById(R.id.live_room_close).setOnClickListener(this);

		LiveCallViewModel viewModel = new ViewModelProvider(activity).get(LiveCallViewModel.class);
		initLocalVideo();
		viewModel.remoteVideoStateLiveData.observe(activity, new LiveDataDispatcher(this, 7));
		// The user's audio: state 0 shows the mute mark, state 2 clears it, other states change nothing.
		viewModel.remoteAudioStateLiveData.observe(activity, audioState -> {
			if (audioState != null) {
				if (audioState.upperBound == 0) {
					commonView.getAudioMuteView().setLayoutVisible(true);
				} else if (audioState.upperBound == 2) {
					commonView.getAudioMuteView().setLayoutVisible(false);
				}
			}
		});
	}

	private void initLocalVideo() {
		// 初始化视频config
		Context context = AppContextHolder.context;
		SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
		// Places this surface above other SurfaceViews in the window, so the local preview is not
		// hidden by another video surface.
		surfaceView.setZOrderMediaOverlay( true );
		// Bound to masterUserId as an int, the uid the activity later joins the RTC channel with.
		rtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, 1, Integer.parseInt(inviteDto.masterUserId)));

		LiveCallVideoView localVideoView = this.localVideoView;
		// Cleared first so that a repeated setup leaves only one surface in the frame.
		localVideoView.gridFrame.removeAllViews();
		localVideoView.gridFrame.addView(surfaceView);
	}

	@Override
	public final void onCameraSwitch() {
		LogUtils.writeLogLine("live call, master camera switch");
        rtcEngine.switchCamera();
	}

	@Override
	public final void onAudioMuteChanged(boolean muted) {
		LogUtils.writeLogLine("live call, master audio muted = " + muted);
		// Muting stops sending local audio, and the local view's mute mark is updated to match.
		rtcEngine.muteLocalAudioStream(muted);
		localVideoView.setAudioMuted(muted);
	}

	@Override
	public final boolean requestVideoMute(boolean muted) {
		LogUtils.writeLogLine("live call, master video muted = " + muted);
		// Only logs; the engine's video stream is not changed, and true is returned for every
		// request.
		return true;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.live_room_close) {
			activity.showLeaveDialog();
		}
	}

	@Override
	public final void onDestroy(LifecycleOwner owner) {
		if (commonView != null) {
			// Drops pending messages with what 2000 from the common view's hide handler, so none
			// runs after the activity is destroyed.
			commonView.hideHandler.removeMessages(2000);
		}
	}

	@Override
	public final void onCreate(LifecycleOwner owner) {
	}

	@Override
	public final void onPause(LifecycleOwner owner) {
	}

	@Override
	public final void onResume(LifecycleOwner owner) {
	}

	@Override
	public final void onStart(LifecycleOwner owner) {
	}

	@Override
	public final void onStop(LifecycleOwner owner) {
	}

}
