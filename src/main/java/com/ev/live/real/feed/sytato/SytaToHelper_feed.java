/*
 * Drives the viewer's side of a mic link in a live room, attached as a lifecycle observer to a
 * LiveMicFragment. onCreate fetches two fragment-scoped view models and registers dispatch
 * observers, each given this helper and an integer; two of them use observeForever. handleMicState
 * reacts to mic user updates: it unlocks the mic, shows a finish screen, finish dialog or failure
 * dialog when the current user's link ends, stores the update in the shared controller and sets
 * the live type view state. onUserLeave publishes leave states through inviteUser. onDestroy
 * unregisters the forever observers and resets the shared controller and wait queue, and onCreate
 * must run before any method that uses host or the view models.
 */
package com.ev.live.real.feed.sytato;

import app.util2.ToastUtil;

import app.ui.OkDialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import api.model.MasterProfile;
import api.model.OrderDetail;

import app.apksig.ApkSignatureUtils;
import app.birth.CommonUtils;
import app.model3.LiveChannelInfo;
import app.model3.MicUser;
import app.util3.AppHelpers;
import app.live.util.LogUtils;
import app.live.dialog2.LiveMicFragment;
import app.live.mic.MasterDtoStore;
import app.live.mic.MicSeatList;
import app.livechat.rtm.LiveRtmViewModel;
import app.live2.LiveRequests;
import app.dispatch.DispatchObserver;
import app.observer.ObserverDispatch;
import app.observer.ObserverDispatcher;
import app.master.home2.ResultObserver;
import app.master.home2.LiveEventObserver;
import app.live.callback2.CallbackDispatcher;
import app.live.fragments.LiveDataDispatcher;
import app.viewmodel2.LiveViewModel;

import com.ev.live.R;
import com.ev.live.real.feed.fragment.RealFragmentView;
import com.ev.live.real.feed.widget.MicLinkStateView_feed;
import com.ev.live.real.widget.LiveTypeView;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.orderfinish.OrderFinishUpThreeMinActivity;

import sytato.SytaToFinishDialog;

import java.util.ArrayList;

public class SytaToHelper_feed implements DefaultLifecycleObserver {
    public LiveMicFragment host;
    public View rootView;
    public LiveViewModel micViewModel;
    public LiveRtmViewModel rtmViewModel;
    public LiveTypeView liveTypeView;
    public MicLinkStateView_feed micLinkStateView;

    /**
     * Both are supplied by the creator and may be shared; onDestroy empties them.
     */
    public MasterDtoStore micController;
    public MicSeatList waitQueue;
    public OkDialog failureDialog;
    /**
     * Kept as fields so onDestroy can remove exactly these instances, because observeForever
     * registrations do not end with the fragment.
     */
    private LiveEventObserver selfUpdateObserver;
    private CallbackDispatcher otherUserObserver;

    public SytaToHelper_feed(View root, MasterDtoStore controller, MicSeatList waitQueue) {
        this.rootView = root;
        this.micController = controller;
        this.waitQueue = waitQueue;
    }

    /**
     * Returns 0 before onCreate has set the view model, or when inviteUser holds no value.
     */
    public final int getMicState() {
        return micViewModel != null ?
                (micViewModel.inviteUser.getValue() != null ?
                        micViewModel.inviteUser.getValue().userState : 0)
                : 0;
    }

    /**
     * The master record is read before updateMasterDto at the end, so its userState is the state
     * before this update. For example, a stored state 10 and an incoming state 14 with hangReason
     * 0 for the current user show a toast and then either the finish screen, for type-six lives,
     * or the finish dialog.
     */
    public final void handleMicState(MicUser dto) {
        int micState = dto.userState;
        if (micState == 14 || micState == 13) {
            micViewModel.micLocked.setValue(false);
            MicUser masterDto = micController.getMasterDto();
            if (masterDto.isCurrentUser()) {
                if (masterDto.userState == 10) {
                    if (dto.hangReason != 1) {
                        ToastUtil.show(R.string.live_mic_end_done_by_master);
                        if (AppHelpers.isTypeSix(masterDto.liveType)) {
                            openOrderFinish(masterDto);
                        } else {
                            showOrderDialog(masterDto);
                        }
                    }
                } else if (masterDto.userState == 3) {
                    showMicFailureDialog();
                }
            }
        }
        // Updates about other users always unlock the mic, whatever their state.
        if (!dto.isCurrentUser()) {
            micViewModel.micLocked.setValue(false);
        }
        micController.updateMasterDto(dto);
        int masterMicState = dto.masterState;
        if (liveTypeView != null) {
            // Master states 20 and 21 select view state 2, and any other value selects 1.
            if (masterMicState == 20
                    || masterMicState == 21) {
                liveTypeView.setViewState(2);
            } else {
                liveTypeView.setViewState(1);
            }
        }
    }


    /**
     * Builds the order summary from the master record and the channel helper, then opens one of
     * two finish screens.
     */
    public final void openOrderFinish(MicUser masterDto) {
        if (masterDto == null) return;
        int count = masterDto.deductionCount;
        Intent intent = new Intent(host.getContext(), OrderFinishActivity.class);
        // Counts below CommonUtils.retryLimit use the OrderFinishUpThreeMinActivity screen instead
        // of OrderFinishActivity.
        if (count < CommonUtils.retryLimit) {
            intent = new Intent(host.getContext(), OrderFinishUpThreeMinActivity.class);
        }
        intent.putExtra("identity", "user");
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.userId = masterDto.userId;
        if (micViewModel.masterInfo.getValue() != null) {
            orderDetail.callOrderId = micViewModel.masterInfo.getValue().evVoiceOrderId;
        }
        // Falls back to the master record's order id when the live info gives none or gives an
        // empty one.
        if (TextUtils.isEmpty(orderDetail.callOrderId)) {
            orderDetail.callOrderId = masterDto.orderId;
        }
        if (micViewModel != null && micViewModel.helper != null
                && micViewModel.helper.priceType == 2) {
            double price1 = ApkSignatureUtils.parseDoubleOrZero(micViewModel.helper.originalPrice);
            double price2 = ApkSignatureUtils.parseDoubleOrZero(micViewModel.helper.discountPrice);
            // When the two prices parse to 10 and 6 and count is 3, the saving is 4 × 3, so the
            // string is "12.0". Nothing is set unless the difference is positive.
            double subscribePrice = price1 - price2;
            if (subscribePrice > 0) {
                orderDetail.subscribeSaved = String.valueOf(subscribePrice * count);
            }
        }
        orderDetail.talkTime = count;

        double price = ApkSignatureUtils.parseDoubleOrZero(masterDto.orderPrice);
        // The amount is the order price times the count, so a price of 5 and a count of 3 give
        // "15.0".
        orderDetail.orderRealConsumeAmount = String.valueOf(price * count);
        MasterProfile masterInfo = new MasterProfile();
        orderDetail.masterInfo = masterInfo;
        orderDetail.masterId = micViewModel.helper.channelId;
        LiveChannelInfo liveChannelInfo = micViewModel.helper;
        orderDetail.masterInfo.name = liveChannelInfo.channelName;
        orderDetail.masterInfo.detailKey = LogUtils.buildMasterImageUrl(orderDetail.masterId);
        orderDetail.reserved = 2;
        intent.putExtra("order_info", orderDetail);
        host.getActivity().startActivity(intent);
    }

    public final void showOrderDialog(MicUser masterDto) {
        if (host != null && micViewModel != null && micViewModel.helper != null) {
            // Passes masterDto.copy() rather than the stored record. Nothing is shown unless host,
            // the view model and its helper are all present.
            SytaToFinishDialog.showFinishDialog(host.getChildFragmentManager(), masterDto.copy(),
                    micViewModel.helper.headUrl, false);
        }
    }

    public final void showMicFailureDialog() {
        // The dialog is built once and reused, and the isShowing check keeps a second show from
        // stacking it.
        if (failureDialog == null) {
            failureDialog = new OkDialog(host.getContext());
            failureDialog.titleText.setText(R.string.live_mic_failure_title);
            failureDialog.titleText.setVisibility(View.VISIBLE);
            failureDialog.contentText.setText(R.string.live_mic_failure_detail);
            failureDialog.contentText.setVisibility(View.VISIBLE);
        }
        if (!failureDialog.isShowing()) {
            failureDialog.show();
        }
    }

    public final void showToast(String localMsg) {
        // Shows nothing; it uploads the message only when the current master info has
        // collectClientLog set to 1.
        if (micViewModel.masterInfo.getValue() != null
                && micViewModel.masterInfo.getValue().collectClientLog == 1) {
            LiveRequests.uploadLogs(localMsg);
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // The owner must be a LiveMicFragment or this cast throws. Both view models are scoped to
        // that fragment.
        host = (LiveMicFragment) owner;
        micViewModel = new ViewModelProvider(host).get(LiveViewModel.class);
        rtmViewModel = new ViewModelProvider(host).get(LiveRtmViewModel.class);
        micLinkStateView = rootView.findViewById(R.id.live_mic_state_view);
        liveTypeView = rootView.findViewById(R.id.live_type_view);
        // These observe calls are tied to the host's lifecycle and stop on their own when it is
        // destroyed.
        micViewModel.inviteUser.observe(host, new DispatchObserver(this, 10));
        rtmViewModel.countValue.observe(host, new ObserverDispatch(this, 9));
        rtmViewModel.selfUpdate.observe(host, new ResultObserver(this, 9));
        // observeForever registrations are not tied to any lifecycle and are removed in
        // onDestroy.
        selfUpdateObserver = new LiveEventObserver(this, 8);
        rtmViewModel.selfUpdate.observeForever(selfUpdateObserver);
        otherUserObserver = new CallbackDispatcher(this, 8);
        rtmViewModel.otherUserUpdate.observeForever(otherUserObserver);
        rtmViewModel.otherUserUpdate.observe(host, new live.observer.ResultObserver(this, 8));
        rtmViewModel.attributeSnapshot.observe(host, new app.live.fragments.ObserverDispatcher(this, 9));
        rtmViewModel.textUpdate.observe(host, new app.live.observer.LiveEventObserver(this, 6));
        micViewModel.masterInfo.observe(host, new app.live.masterblock.DispatchObserver(this, 7));
        micController.masterLiveData.observe(host, new LiveDataDispatcher(this, 9));
        ((MutableLiveData<?>) waitQueue.micLiveData).observe(host, new ObserverDispatcher(this, 10));
    }

    /**
     * When the current user is the master in state 10, 13 or 14, marks the record 11 and sets
     * deductionCount to charged minutes plus one, so 4 charged minutes give 5. It is set to 0 if
     * the link view is missing, and left unchanged if there is no host.
     */
    public final void onUserLeave() {
        MicUser dto = micController.getMasterDto();
        if (dto.isCurrentUser()
                && (dto.userState == 10 || dto.userState == 14
                || dto.userState == 13)) {
            dto.userState = 11;
            if (host != null) {
                RealFragmentView fragmentView = host.feedView;
                dto.deductionCount = (fragmentView != null && fragmentView.micLinkView != null) ?
                        fragmentView.micLinkView.chargedMinutes + 1 : 0;
            }
            // Publishing through inviteUser delivers the change to the observer registered in
            // onCreate. LiveData setValue must be called on the main thread.
            micViewModel.inviteUser.setValue(dto);
        }
        MicUser waitDto = waitQueue.getActiveMic();
        if (waitDto != null) {
            // Any active waiting mic is marked 15 and published in the same way.
            waitDto.userState = 15;
            micViewModel.inviteUser.setValue(waitDto);
        }
        LogUtils.writeLogLine("live mic, user leave, dto = " + dto + " waitDto = " + waitDto);
    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        LogUtils.writeLogLine("live mic, on destroy");
        // Without these removals the forever observers would keep this helper reachable after the
        // fragment is gone.
        rtmViewModel.selfUpdate.removeObserver(selfUpdateObserver);
        rtmViewModel.otherUserUpdate.removeObserver(otherUserObserver);
        // Clears the shared master record and notifies observers, then empties the wait list and
        // publishes null so its observers see the queue cleared.
        micController.masterUid = "";
        micController.masterDto = new MicUser();
        micController.notifyMasterChanged();
        waitQueue.micList = new ArrayList<>();
        ((MutableLiveData<?>) waitQueue.micLiveData).setValue(null);
    }
}
