/*
 * Binds a visitor's call data to the shared call widgets. It hides the bottom control bar, fills
 * the master's id, name and state into the common view, and makes the close button end the
 * activity at once. Remote audio and video state changes from the activity-scoped view model are
 * observed for as long as the activity's lifecycle allows, and all of its lifecycle callbacks do
 * nothing.
 */
package com.ev.live.real.call.visitor.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.consult.model.ConsultOrder;
import app.live.fragments.ObserverDispatcher;
import app.live.observer.LiveEventObserver;

import com.ev.live.R;
import com.ev.live.real.call.widget.LiveCallCommonView;
import com.ev.live.real.call.widget.LiveCallVideoView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import livecall.vm.LiveCallViewModel;

public class LiveCallVisitorView implements DefaultLifecycleObserver, View.OnClickListener {

    public LiveCallVisitorActivity activity;
    public View rootView;
    public LiveCallCommonView commonView;
    public LiveCallVideoView videoView;
    public RtcEngine engine;
    public ConsultOrder callData;
    public FrameLayout gridLayout;
    public VideoCanvas localCanvas;
    public VideoCanvas remoteCanvas;

    public LiveCallVisitorView(LiveCallVisitorActivity activity, View rootView, RtcEngine engine, ConsultOrder callData) {
        this.activity = activity;
        this.rootView = rootView;
        this.engine = engine;
        this.callData = callData;

        commonView = rootView.findViewById(R.id.live_call_common_view);
        commonView.setActivity(activity);
        // The bottom bar is made invisible rather than gone, so it keeps its space in the layout.
        rootView.findViewById(R.id.live_call_bottom_view).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.live_room_close).setOnClickListener(this);
        gridLayout = rootView.findViewById(R.id.live_call_grid_layout);
        videoView = commonView.getLocalVideoView();
        commonView.setMasterBaseInfo(callData.masterId, callData.masterName);
        // setStateData receives the whole order built by the activity, including its time limits.
        commonView.setStateData(callData);

        LiveCallViewModel eventViewModel = new ViewModelProvider(this.activity).get(LiveCallViewModel.class);
        eventViewModel.remoteVideoStateLiveData.observe(activity, new ObserverDispatcher(this, 7));
        eventViewModel.remoteAudioStateLiveData.observe(activity, new LiveEventObserver(this, 3));
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Close finishes the activity directly, with no confirmation dialog.
        if (id == R.id.live_room_close) {
            activity.finish();
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {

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
}
