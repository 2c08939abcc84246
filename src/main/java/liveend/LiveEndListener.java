/*
 * Handles the two buttons of the end-live confirm dialog, reading and changing the state held by
 * the owning RealActivity. Cancel only closes the dialog. Confirm finishes the activity at once
 * when there is no RTM LiveData or the start-live view is showing. Otherwise it sends a signed GET
 * to one of two endpoints, chosen by selfHelp, and posts BaseDto(2) to rtmInfo first. It then
 * broadcasts an RTM message, hangs up any connected mic, clears the mic list and shows the tip
 * dialog.
 */
package liveend;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.rtm.view.RtmViewHelper;

import app.util5.ApiClient;

import app.ui.ConfirmDialog;

import app.util3.AppHelpers;

import io.agora.rtm.RtmMessage;

import java.util.HashMap;

import live.sytato.SytaToMasterManager;

import app.live2.LiveRequests;

import app.model3.LiveChannelInfo;
import app.model3.MicUser;

import api.model.BaseDto;

import live.master.request.BusyStatusCallback;
import live.master.request.OfflineStatusCallback;
import live.master.request.VoiceMicHangup;

import app.live.util.LogUtils;

import app.viewmodel2.LiveViewModel;

/**
 * Confirm-dialog listener shown when the master tries to end the live stream.
 *
 * Handles two paths:
 *   - selfHelp mode: calls /Master/Livebroadcast/master_diy_live_end
 *   - normal mode:   calls /Livebroadcast/master_live_broadcast with live_state=2
 *
 * After issuing the request, it sends an RTM message to the channel and
 * resets the link-mic state.
 */
public final class LiveEndListener implements ConfirmDialog.ConfirmListener {

    /**
     * Source of the view model, RTM helper, selfHelp flag and token read on confirm, and the
     * target of finish() and showTipDialog().
     */
    public final RealActivity activity;
    public final ConfirmDialog dialog;

    public LiveEndListener(RealActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Nothing is sent here, so the stream keeps running.
     */
    @Override public final void onNegative() {
        dialog.dismiss();
    }

    @Override public final void onPositive() {
        RealActivity realActivity = activity;

        // If no view model or rtmInfo available, just finish the activity
        if (realActivity.liveViewModel == null || realActivity.liveViewModel.rtmInfo == null) {
            realActivity.finish();
            return;
        }

        // If the start-live view is visible, just finish
        if (realActivity.masterStartLiveView != null && realActivity.masterStartLiveView.startView.getVisibility() == View.VISIBLE) {
            realActivity.finish();
            return;
        }

        // Both branches post BaseDto(2) to rtmInfo before the request goes out, so observers see
        // the ended state without waiting for the server. Each callback gets the same LiveData and
        // masterId.
        if (realActivity.selfHelp) {
            // Self-help live end API
            LiveChannelInfo channelInfo = LiveViewModel.sharedHelper;
            String orderId = channelInfo.masterId;
            String schedulingId = channelInfo.roomId;
            MutableLiveData<BaseDto> rtmInfo = realActivity.liveViewModel.rtmInfo;
            LogUtils.writeLogLine("live master, requestSelfEndRoomData ---");

            HashMap<String, String> params = new HashMap<>();
            params.put("master_id", orderId);
            params.put("scheduling_id", schedulingId);
            // postValue hands the value to the main thread later, so observers may run after the
            // request has already started.
            rtmInfo.postValue(new BaseDto(2));

            String url = ApiClient.buildSignedUrl("/Master/Livebroadcast/master_diy_live_end", params);
            ApiClient.getWithSimpleCallback(url,
                    new OfflineStatusCallback(rtmInfo, orderId));
        } else {
            // Standard live end API
            String orderId = LiveViewModel.sharedHelper.masterId;
            String tokenUid = realActivity.tokenUid;
            MutableLiveData<BaseDto> rtmInfo = realActivity.liveViewModel.rtmInfo;
            LogUtils.writeLogLine("live master, requestMasterEnd_old ---");

            HashMap<String, String> params = new HashMap<>();
            params.put("master_id", orderId);
            params.put("token_uid", tokenUid);
            // live_state and queue_num are always sent as the fixed strings "2" and "0".
            params.put("live_state", "2");
            params.put("queue_num", "0");
            rtmInfo.postValue(new BaseDto(2));

            String url = ApiClient.buildSignedUrl("/Livebroadcast/master_live_broadcast", params);
            ApiClient.getWithSimpleCallback(url,
                    new BusyStatusCallback(rtmInfo, orderId));
        }

        // Notify the RTM channel that the live has ended
        RtmViewHelper rtmViewHelper = realActivity.rtmViewHelper;
        // Each of these four is dereferenced below. If any is null, no message is sent and mic
        // state is left alone, but the tip dialog below still shows.
        if (rtmViewHelper != null && rtmViewHelper.client != null
                && rtmViewHelper.channel != null && rtmViewHelper.liveViewModel != null) {
            // The message body is a single space, created with AppHelpers.bits0001 as the first
            // argument.
            RtmMessage message = rtmViewHelper.client.createMessage(AppHelpers.bits0001, " ");
            rtmViewHelper.channel.sendMessage(message, rtmViewHelper.liveViewModel.sendMsgCallback);

            // If there is an active mic with status 22 or 21, hang up
            MicUser micUser = SytaToMasterManager.getInstance().getMasterDto();
            int userState = micUser.masterState;
            // Only mic states 21 and 22 trigger a hangup. isTypeSix picks VoiceMicHangup, which
            // also takes deductionCount, or LiveRequests, which takes only orderId. Both are
            // passed 1 first.
            if (userState == 22 || userState == 21) {
                if (AppHelpers.isTypeSix(micUser.liveType)) {
                    String liveType = micUser.orderId;
                    VoiceMicHangup.hangupVoiceMic(1, micUser.deductionCount, liveType);
                } else {
                    LiveRequests.hangUpVoiceMic(1, micUser.orderId);
                }
                // Local states are set to 12 and 20 without waiting for the hangup result.
                // setValue, unlike postValue above, must run on the main thread.
                micUser.userState = 12;
                micUser.masterState = 20;
                rtmViewHelper.liveRoomViewModel.micUser.setValue(micUser);
            }
            // The mic list is cleared whatever the mic state was.
            rtmViewHelper.liveRoomViewModel.micUsers.setValue(null);
        }

        // Reached on both API branches even when the RTM block is skipped, but never on the two
        // early finish() paths.
        activity.showTipDialog();
    }
}
