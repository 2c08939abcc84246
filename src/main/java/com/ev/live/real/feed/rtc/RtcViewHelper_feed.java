/*
 * Connects a mic-seat live screen to an RTC engine. It switches between receiving remote video and
 * audio only, and switches the local client between broadcaster and audience, logging analytics
 * for both. A click on the voice button opens a shift dialog, which reports the user's choice back
 * through onShiftMode. onCreate replaces the host fragment passed in with the lifecycle owner and
 * attaches a forever observer to micLocked, which onDestroy detaches.
 */
package com.ev.live.real.feed.rtc;

import android.os.Bundle;
import android.view.View;

import app.live.util.LogUtils;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import analytics.Analytics;

import appcontext.AppContextHolder;
import com.ev.live.R;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.feed.widget.LinkUserVideoView;

import dialogs.FragmentDialogs;

import app.observer.ObserverDispatcher;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import app.live.dialog2.LiveMicFragment;

import app.viewmodel2.LiveViewModel;

public class RtcViewHelper_feed implements DefaultLifecycleObserver, FragmentDialogs.ShiftListener, View.OnClickListener {
    // 3: audio only (remote video muted), 4: video
    public int mode = 4;
    public LiveMicFragment hostFragment;
    public RtcEngine rtcEngine;
    public LiveViewModel liveViewModel;
    public View rootView;
    public LinkUserVideoView videoView;
    private ObserverDispatcher micLockedObserver;

    /**
     * Both views must exist in rootView. The engine and view model are handed to the video layout
     * before any click can reach onClick.
     */
    public RtcViewHelper_feed(View rootView, LiveViewModel liveViewModel, RtcEngine rtcEngine, LiveMicFragment hostFragment) {
        this.rootView = rootView;
        this.liveViewModel = liveViewModel;
        this.hostFragment = hostFragment;
        this.rtcEngine = rtcEngine;
        View shiftView = rootView.findViewById(R.id.live_name_voice_btn);
        videoView = rootView.findViewById(R.id.live_video_user_layout);
        videoView.setRtcEngine(this.rtcEngine);
        videoView.setRealVm(liveViewModel);
        shiftView.setOnClickListener(this);
    }

    @Override
    public final void onShiftMode(int type, String desc) {
        // The chosen type maps to the opposite mode: with mode 4, a type 4 pick gives mode 3, so
        // remote video is muted and live_mc_shiftaudio is logged. Any other type leaves mode as it
        // was but still reapplies the mute and logs again.
        if (type == 4) {
            mode = 3;
        } else if (type == 3) {
            mode = 4;
        }
        LogUtils.writeLogLine(new StringBuilder("live report, type = ").append(type).append(" now = ").append(mode == 3).toString());
        rtcEngine.muteAllRemoteVideoStreams(mode == 3);
        Analytics.logEvent(null, mode == 4
                ? "live_mc_shiftvideo" : "live_mc_shiftaudio");
    }

    /**
     * Returns the engine's result code unchanged: true asks for the broadcaster role and false for
     * the audience role.
     */
    public final int changeRole(boolean upOrDown) {
        int ret;
        if (upOrDown) {
            ret = rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        } else {
            ret = rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        }
        // Falls back to an empty order id when there is no fragment or seat state yet, so the
        // event is still logged.
        String orderId = hostFragment != null && hostFragment.micSeatState != null
                ? hostFragment.micSeatState.getMasterDto().orderId : "";
        Analytics.logEventParams("live_change_role_exp", String.valueOf(upOrDown), String.valueOf(ret), orderId);
        return ret;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_name_voice_btn) {
            // Stops before building the dialog once the host activity is gone.
            if (AppContextHolder.isActivityGone(hostFragment.getActivity())) {
                return;
            }
            Bundle args = new Bundle();
            args.putString("master_id",
                    liveViewModel.helper.masterId);
            args.putString("report_user_id", "0");
            args.putString("source", "2");
            args.putString("live_room", liveViewModel.helper.roomId);
            // The current mode goes to the dialog and this helper is its listener, so the user's
            // pick comes back through onShiftMode.
            FragmentDialogs.showShiftDialog(hostFragment.getChildFragmentManager(),
                            mode, args, this);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The owner must be a LiveMicFragment, or the cast throws.
        hostFragment = (LiveMicFragment) owner;
        RealListActivity activity = hostFragment.activity;
        videoView.setActivity(activity);
        micLockedObserver = new ObserverDispatcher(this, 11);
        // observeForever is not bound to any lifecycle, so this observer stays attached until
        // onDestroy removes it.
        liveViewModel.micLocked.observeForever(micLockedObserver);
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
        if (micLockedObserver != null) {
            liveViewModel.micLocked.removeObserver(micLockedObserver);
            // Clearing the field makes a repeated onDestroy skip the removal.
            micLockedObserver = null;
        }
    }
}
