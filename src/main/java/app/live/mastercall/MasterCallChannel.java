/*
 * Holds the master's side of a live-call RTM channel as a ViewModel. The listener turns qualifying
 * channel messages into ChatMessage values on sensitiveMessages and tracks member ids in a static
 * list. joinCallback publishes the join outcome on joinResult, sendCallback only logs, and
 * emptyCallback ignores both outcomes. Because memberIds is static, every instance and listener
 * shares one list for the life of the process.
 */
package app.live.mastercall;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.live.rtc.FeeUtils;
import app.util2.BackgroundExecutor;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

import app.model3.ChatMessage;

import app.live.util.LogUtils;

import app.sensitive.SensitiveWordFilter;

import app.util3.AppHelpers;

public final class MasterCallChannel extends ViewModel {

    public final MutableLiveData<Boolean> joinResult = new MutableLiveData<>();

    /**
     * Shared by all instances. Ids are added on join and removed on leave, so a user id reported
     * as joined twice appears twice until two leaves remove it.
     */
    public static ArrayList memberIds = new ArrayList();

    public final MutableLiveData<ChatMessage> sensitiveMessages = new MutableLiveData<>();


    public final RtmChannelListener channelListener = new RtmChannelListener() {
        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {

            LogUtils.writeLogLine("live call, master receive channel msg " + rtmMessage.getText());

            byte[] tempBytes = LogUtils.chargedMessageFlag;
            byte[] msgBytes = rtmMessage.getRawMessage();
            // Only a message whose raw bytes match LogUtils.chargedMessageFlag, as judged by
            // AppHelpers.bytesEqual, goes on; every other channel message is logged and then
            // dropped.
            boolean challenge = AppHelpers.bytesEqual(msgBytes, tempBytes);
            if (challenge) {

                final ChatMessage msg = new ChatMessage();
                //会存在敏感词了
                final String data = rtmMessage.getText();
                LogUtils.writeLogLine("SensitiveChat text  = " + data);
                //过滤

                String SensitiveChattoast = SensitiveWordFilter.filter(data);
                LogUtils.writeLogLine("SensitiveChat SensitiveText  = " + SensitiveChattoast);
                msg.text = SensitiveChattoast;


                // userId takes FeeUtils.lastSegment of the member's RTM user id and title takes
                // FeeUtils.extractFirstField, so both come from that single string.
                String userRes = rtmChannelMember.getUserId();
                msg.userId = FeeUtils.lastSegment(userRes);
                msg.title = FeeUtils.extractFirstField(userRes);

                msg.hasMoney = true;
                // RTM callbacks may not run on the main thread, so each message is set there in a
                // post of its own; postValue would collapse posts made close together into the latest.
                BackgroundExecutor.getHandler().post(() -> sensitiveMessages.setValue(msg));
            }
        }

        // Image and file messages, attribute updates and member-count updates are all ignored.
        @Override
        public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {

        }

        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {
            if (memberIds == null) {
                memberIds = new ArrayList();
            }

            memberIds.add(rtmChannelMember.getUserId());
        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {
            if (memberIds == null) {
                memberIds = new ArrayList();
            }

            // ArrayList.remove(Object) drops only the first equal id and does nothing when the id
            // is absent.
            memberIds.remove(rtmChannelMember.getUserId());
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {

        }

        @Override
        public void onMemberCountUpdated(int i) {

        }
    };

    public final MasterSendCallback sendCallback = new MasterSendCallback();


    public final ResultCallback joinCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            // Success publishes true. Failure publishes false.
            joinResult.postValue(true);
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            // postValue hands the value to the main thread; if both outcomes were posted before
            // delivery, observers would see only the later one.
            joinResult.postValue(false);
        }
    };

    public final EmptyResultCallback emptyCallback = new EmptyResultCallback();

    public static final class EmptyResultCallback implements ResultCallback {
        @Override
        public void onSuccess(Object o) {

        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
        }
    }

    public static final class MasterSendCallback implements ResultCallback {
        @Override
        public void onSuccess(Object o) {
            LogUtils.writeLogLine("live call, master send msg success");
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            LogUtils.writeLogLine("live call, master send msg fail");
        }
    }


}
