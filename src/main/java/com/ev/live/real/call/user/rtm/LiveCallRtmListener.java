/*
 * ViewModel that gathers the RTM callback objects for a user call and exposes each result as a
 * LiveData that LiveCallRtmHelper and LiveCallUserActivity observe. The helper passes
 * clientListener to the RTM client, so peer messages of raw type become ConsultOrder values and
 * token expiry becomes a flag. The channel listener turns channel messages carrying the chat
 * marker into filtered ChatMessage values. Separate ResultCallback objects for login, call begin,
 * hang-up, join and peer online status post success or failure to their own LiveData.
 * CallCancelCallback and CommonCallback only log.
 */
package com.ev.live.real.call.user.rtm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.model.BaseDto;

import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.model3.ChatMessage;
import app.consult.model.ConsultOrder;
import app.sensitive.SensitiveWordFilter;
import app.util2.BackgroundExecutor;
import app.util3.AppHelpers;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.List;
import java.util.Map;

/**
 * Holds the RTM callbacks and turns their results into LiveData. Every update but a chat message
 * uses postValue, which may be called from any thread and delivers on the main thread; each chat
 * message is set on the main thread in a post of its own, so none replaces one not yet delivered.
 */
public final class LiveCallRtmListener extends ViewModel {
    /**
     * Posted true by onTokenExpired; nothing resets it here.
     */
    public final MutableLiveData<Boolean> tokenExpired = new MutableLiveData<>();
    /**
     * Posted true by LoginCallback on success. LiveCallRtmHelper.onDestroy resets it to null.
     */
    public final MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();
    /**
     * Carries the RTM error code and description from a failed login.
     */
    public final MutableLiveData<BaseDto> loginError = new MutableLiveData<>();

    /**
     * Posted true only when JoinChannelCallback succeeds. A failed join only logs, so
     * LiveCallRtmHelper keeps queueing chat text.
     */
    public final MutableLiveData<Boolean> joinSuccess = new MutableLiveData<>();

    /**
     * Online state of one peer from OnlineStatusCallback. The value can be null when the peer id
     * is missing from the result, so readers check for null before unboxing.
     */
    public final MutableLiveData<Boolean> peerOnline = new MutableLiveData<>();
    /**
     * Receives the error code and description when CallBeginCallback fails; success posts nothing.
     */
    public final MutableLiveData<BaseDto> callBeginError = new MutableLiveData<>();

    public final MutableLiveData<ChatMessage> chatMessage = new MutableLiveData<>();
    /**
     * ConsultOrder parsed from a raw peer-to-peer message, observed forever by LiveCallRtmHelper.
     */
    public final MutableLiveData<ConsultOrder> peerMessage = new MutableLiveData<>();

    /**
     * True after a successful hang-up and false after a failed one, so its observer must handle
     * both values.
     */
    public final MutableLiveData<Boolean> callHangUp = new MutableLiveData<>();

    /**
     * Single shared instances. LiveCallRtmHelper passes clientListener to
     * RtmClient.createInstance, and the other callbacks are passed by reference where a request is
     * made.
     */
    public final ClientListenerImpl clientListener = new ClientListenerImpl();
    public final ChannelListenerImpl channelListener = new ChannelListenerImpl();

    public final LoginCallback loginCallback = new LoginCallback();
    public final CallBeginCallback callBeginCallback = new CallBeginCallback();
    public final CallCancelCallback callCancelCallback = new CallCancelCallback();
    public final CallHangUpCallback callHangUpCallback = new CallHangUpCallback();

    public final JoinChannelCallback joinChannelCallback = new JoinChannelCallback();

    public class LoginCallback implements ResultCallback {

        @Override
        public void onSuccess(Object responseInfo) {
            LogUtils.D("live call rtm login channel onSuccess ");
            loginSuccess.postValue(true);
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            // The ErrorInfo is copied into a BaseDto so observers get the code and message without
            // depending on RTM types.
            BaseDto baseDto = new BaseDto();
            baseDto.message = errorInfo.getErrorDescription();
            baseDto.code = errorInfo.getErrorCode();
            loginError.postValue(baseDto);
            LogUtils.D("live call rtm login channel onFailure, code =  " + errorInfo.getErrorCode() + " ,msg =  = " + errorInfo.getErrorDescription());
        }
    }

    private class CallBeginCallback implements ResultCallback {

        @Override
        public void onSuccess(Object responseInfo) {
            LogUtils.D("live call, callBeginListener succ");
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            BaseDto baseDto = new BaseDto();
            baseDto.message = errorInfo.getErrorDescription();
            baseDto.code = errorInfo.getErrorCode();
            callBeginError.postValue(baseDto);
            LogUtils.D("live call, callBeginListener fail");
        }
    }

    private class CallHangUpCallback implements ResultCallback {

        @Override
        public void onSuccess(Object responseInfo) {
            LogUtils.D("live call, callHangUpListener succ");
            callHangUp.postValue(true);
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            LogUtils.D("live call, callHangUpListener fail");
            callHangUp.postValue(false);
        }
    }


    public final class CommonCallback implements ResultCallback {
        /**
         * Used only as a label in the log lines below; it defaults to "user_normal_user" unless
         * the caller changes it.
         */
        public String action = "user_normal_user";

        @Override
        public void onSuccess(Object responseInfo) {
            LogUtils.D("live call, user, common success, " + " action = " + action);
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            LogUtils.D("live call, user, common failure, "  + " action = " + action);
        }
    }

    private class JoinChannelCallback implements ResultCallback {

        @Override
        public void onSuccess(Object responseInfo) {
            LogUtils.D("live call, user join channel success");
            joinSuccess.postValue(true);
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            LogUtils.D("live call, user join channel fail " + errorInfo.toString());
        }
    }

    public final class OnlineStatusCallback implements ResultCallback {
        /**
         * The peer id to look up in the online-status result map.
         */
        public String userId;

        public OnlineStatusCallback(String uid) {
            this.userId = uid;
        }


        @Override
        public void onSuccess(Object response) {
            // The response is cast to a map from peer id to online flag. For example, with userId
            // "m1" and a response of {"m1": true}, the callback posts true. A null response posts
            // nothing.
            final Map<String, Object> peersStatus = (Map<String, Object>) response;
            if (peersStatus != null) {
                // When userId is absent from the map, get returns null and null is posted.
                Boolean aBoolean = (Boolean) peersStatus.get(userId);
                peerOnline.postValue(aBoolean);
            }
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            LogUtils.D("live call peer error " + errorInfo.toString());
            // A failed query is reported as offline (false). In the activity's leave dialog, false
            // leads to the push fallback instead of an RTM message.
            peerOnline.postValue(false);
        }
    }


    public final class ClientListenerImpl implements RtmClientListener {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            LogUtils.D("live call rtm listener onConnectionStateChanged " + state + " reason = " + reason);
        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
            LogUtils.D("live call mic rtm p2p listener onMessageReceived " + rtmMessage.getText());

            // 2: raw message
            if (rtmMessage.getMessageType() == 2) {
                //接受peer消息
                ConsultOrder consultOrder = ConsultOrder.parse(rtmMessage.getText());
                // The raw bytes are kept on the parsed order alongside the fields parsed from the
                // text.
                consultOrder.rawBytes = rtmMessage.getRawMessage();
                peerMessage.postValue(consultOrder);
            }
        }

        @Override
        public void onTokenExpired() {
            //rtm token过期
            LogUtils.D("live rtm listener onTokenExpired ");
            // Only raises the flag; renewing the token is left to whoever observes tokenExpired.
            tokenExpired.postValue(true);
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
            LogUtils.D("live rtm listener onPeersOnlineStatusChanged ");
        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {

        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

        }
    }

    public final class ChannelListenerImpl implements RtmChannelListener {
        @Override
        public void onMemberCountUpdated(int i) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {

        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {

        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {

        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember member) {
            //接受频道消息
            LogUtils.D("live call, master receive msg " + rtmMessage.getText());

            // Only messages whose raw bytes equal the chat marker that
            // LiveCallRtmHelper.sendOrQueueMessage attaches are handled; any other channel message
            // is only logged.
            if (AppHelpers.bytesEqual(rtmMessage.getRawMessage(), LogUtils.FIXED_1111)) {
                //聊天信息
                ChatMessage chatMessage = new ChatMessage();
                String text = rtmMessage.getText();
                LogUtils.D("SensitiveChat text  = " + text);
                // The stored text is the filtered form, so observers never receive the text as it
                // arrived.
                text = SensitiveWordFilter.filter(text);
                LogUtils.D("SensitiveChat SensitiveText  = " + text);
                chatMessage.text = text;
                // The member's user id supplies two parts: title comes from its first field and
                // userId from its last segment.
                chatMessage.userId = FeeUtils.lastSegment(member.getUserId());
                chatMessage.title = FeeUtils.extractFirstField(member.getUserId());
                // Marks the message as received from the channel, not created locally.
                chatMessage.fromChannel = true;
                // One post per message: postValue would keep only the latest of several posted before
                // the main thread runs.
                BackgroundExecutor.getHandler().post(() -> LiveCallRtmListener.this.chatMessage.setValue(chatMessage));
            }
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {

        }
    }
}
