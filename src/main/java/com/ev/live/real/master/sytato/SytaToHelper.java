/*
 * Wires the host-side mic-link screen. onCreate fetches the live and RTM view models from the
 * activity's provider, finds the mic-state and live-type views, and subscribes dispatcher
 * observers to view-model, RTM and manager LiveData, each given this helper and an integer code.
 * Tapping the video icon opens a confirm dialog whose text depends on the singleton master state.
 * onDestroy removes the one observer registered forever and resets the shared SytaToMasterManager
 * and WaitListManager singletons.
 */
package com.ev.live.real.master.sytato;

import app.ui.ConfirmDialog;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.ev.live.R;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.widget.LiveTypeView;
import com.ev.live.real.widget.MicLinkStateView;

import java.util.ArrayList;

import app.viewmodel2.LiveViewModel;

import app.model3.LiveChannelInfo;
import app.model3.MicUser;

import live.observer.ResultObserver;

import live.sytato.GuruSwitchCallback;
import live.sytato.SytaToMasterManager;
import live.sytato.WaitListManager;
import live.sytato.LiveMicStateObserver;
import live.sytato.WaitListObserver;

import app.master.home2.LiveEventObserver;

import app.live.callback2.CallbackDispatcher;

import app.live.fragments.ObserverDispatcher;
import app.live.fragments.LiveDataDispatcher;

import app.live.masterblock.DispatchObserver;

import app.livechat.rtm.LiveRtmViewModel;

import livecall.vm.LiveCallViewModel;

/**
 * 连麦
 * */
public class SytaToHelper implements DefaultLifecycleObserver, View.OnClickListener {
    public View rootView;

    public SytaToHelper(View rootView) {
        this.rootView = rootView;
    }

    public MicLinkStateView micLinkStateView;
    public RealActivity activity;
    public LiveViewModel viewModel;
    public LiveRtmViewModel rtmViewModel;
    public LiveTypeView liveTypeView;
    /**
     * Kept in a field because it is registered with observeForever and must be removed by the same
     * reference in onDestroy.
     */
    private ResultObserver masterUpdateObserver;

    /**
     * Builds analytics parameters from the shared channel info; LiveViewModel.sharedHelper must be
     * non-null or this throws.
     */
    public final Bundle getEventParams() {
        Bundle bundle = new Bundle();
        LiveChannelInfo channelInfo = LiveViewModel.sharedHelper;
        bundle.putInt("category_id", channelInfo.categoryId);
        bundle.putInt("plus", channelInfo.plus);
        return bundle;
    }

    @Override
    public final void onClick(View v) {
        int i = v.getId();
        if (i == R.id.live_video_iv) {
            boolean isOnline;
            // States 23 and 22 count as offline and every other value as online; the dialog title
            // is then picked from that flag.
            int masterState = SytaToMasterManager.getInstance().getMasterDto().masterState;
            if (masterState == 23
                    || masterState == 22) {
                isOnline = false;
            } else {
                isOnline = true;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setTitleRes(isOnline ? R.string.live_master_confirm_offline : R.string.live_master_confirm_online);
            // The positive button shows the cancel string and the negative button the confirm
            // string.
            confirmDialog.setPositiveText(R.string.live_report_cancel);
            confirmDialog.setNegativeText(R.string.live_confirm);
            // The callback receives both this helper and the dialog, so it can act on the helper
            // and dismiss the dialog it belongs to.
            confirmDialog.listener = new GuruSwitchCallback(this, confirmDialog);
            confirmDialog.show();
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {

        this.activity = (RealActivity) owner;
        // Taking the view models from the activity's provider yields the same instances other
        // components scoped to this activity receive.
        viewModel = new ViewModelProvider(activity).get(LiveViewModel.class);
        rtmViewModel = new ViewModelProvider(activity).get(LiveRtmViewModel.class);

        LiveCallViewModel callViewModel = new ViewModelProvider(activity).get(LiveCallViewModel.class);

        micLinkStateView = rootView.findViewById(R.id.live_mic_state_view);
        liveTypeView = rootView.findViewById(R.id.live_type_view);
        rootView.findViewById(R.id.live_video_iv).setOnClickListener(this);

        viewModel.giftCount.observe(activity, new LiveMicStateObserver());
        viewModel.micUserNext.observe(activity, new app.master.home2.ResultObserver(this, 12));

        viewModel.micOrder.observe(activity, new LiveEventObserver(this, 9));

        rtmViewModel.countValue.observe(activity,
                new CallbackDispatcher(this, 9));

        // Observed forever instead of with the activity, so it keeps receiving while the activity
        // is stopped and must be removed in onDestroy.
        masterUpdateObserver = new ResultObserver(this, 10);
        rtmViewModel.masterUpdate
                .observeForever(masterUpdateObserver);

        rtmViewModel.attributeSnapshot.observe(activity,
                new ObserverDispatcher(this, 11));
        rtmViewModel.textUpdate.observe(activity,
                new WaitListObserver());


        // The singleton's LiveData is observed with the activity as owner, so it is released
        // automatically even though the manager lives on.
        SytaToMasterManager.getInstance()
                .masterLiveData
                .observe(activity, new DispatchObserver(this, 9));


        WaitListManager.getInstance()
                .waitListLiveData
                .observe(activity, new LiveDataDispatcher(this, 12));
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
        // Only this forever observer needs manual removal; every other subscription above was
        // bound to the activity.
        rtmViewModel.masterUpdate.removeObserver(masterUpdateObserver);
        SytaToMasterManager masterManager = SytaToMasterManager.getInstance();
        // The singletons outlive this activity, so the master id, master record and wait list are
        // cleared here, and refreshMasterState then runs on the empty record.
        masterManager.masterUserId = "";
        masterManager.masterDto = new MicUser();
        masterManager.refreshMasterState();
        WaitListManager waitListManager = WaitListManager.getInstance();
        waitListManager.waitList = new ArrayList<>();
        // setValue must be called on the main thread; remaining observers receive null for the
        // wait list.
        waitListManager.waitListLiveData.setValue(null);
    }
}
