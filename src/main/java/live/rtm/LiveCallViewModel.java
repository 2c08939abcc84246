/*
 * Turns RTM client, channel, login and join events into LiveData values that observers receive on
 * the main thread. Channel messages are sorted by comparing their raw bytes with two fixed
 * constants: one yields a sensitive-word-filtered ChatMessage, the other a parsed ConsultOrder.
 * Peer messages of type 2 also become ConsultOrder values on the same callMessage stream. Failures
 * and most other events are only logged.
 */
package live.rtm;


import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.model3.ChatMessage;

import app.consult.model.ConsultOrder;

import app.live.rtc.FeeUtils;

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

import app.live.util.LogUtils;

import app.sensitive.SensitiveWordFilter;

public final class LiveCallViewModel extends ViewModel {
	public final MutableLiveData<Boolean> tokenExpired = new MutableLiveData<>();
	public final MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();
	public final MutableLiveData<Boolean> joinSuccess = new MutableLiveData<>();
	public final MutableLiveData<ChatMessage> sensitiveMessage = new MutableLiveData<>();
	public final MutableLiveData<ConsultOrder> callMessage = new MutableLiveData<>();
	public final MutableLiveData<String> memberLeft = new MutableLiveData<>();
	/**
	 * One instance of each listener and callback is created per ViewModel, and each writes into
	 * this ViewModel's LiveData fields.
	 */
	public final ClientListener clientListener = new ClientListener();
	public final ChannelListener channelListener = new ChannelListener();
	public final LoginCallback loginCallback = new LoginCallback();
	public final JoinCallback joinCallback = new JoinCallback();

	public final class ChannelListener implements RtmChannelListener {
		@Override
		public final void onAttributesUpdated(List<RtmChannelAttribute> list) {
		}

		@Override
		public final void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
		}

		@Override
		public final void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
		}

		@Override
		public final void onMemberCountUpdated(int count) {
		}

		@Override
		public final void onMemberJoined(RtmChannelMember rtmChannelMember) {
		}

		@Override
		public final void onMemberLeft(RtmChannelMember rtmChannelMember) {
			// postValue keeps only the latest value, so several members leaving before the main
			// thread runs can reach observers as one user id.
			LiveCallViewModel.this.memberLeft.postValue(rtmChannelMember.getUserId());
		}

		@Override
		public final void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
			LogUtils.writeLogLine(new StringBuilder("live call, visitor receive msg ").append(rtmMessage.getText()).toString());
			// The chat marker is tested first, and the return below keeps such a message from also
			// being parsed as an order.
			if (AppHelpers.bytesEqual(rtmMessage.getRawMessage(), LogUtils.FIXED_1111)) {
				ChatMessage chatMessage = new ChatMessage();
				String text = rtmMessage.getText();
				LogUtils.writeLogLine("SensitiveChat text  = " + text);
				// Only the filtered text reaches observers; the unfiltered text appears in the log
				// line above.
				String filter = SensitiveWordFilter.filter(text);
				LogUtils.writeLogLine("SensitiveChat SensitiveText  = " + filter);
				chatMessage.text = filter;
				// Both userId and title are derived from the same member id through FeeUtils.
				chatMessage.userId = FeeUtils.lastSegment(rtmChannelMember.getUserId());
				chatMessage.title = FeeUtils.extractFirstField(rtmChannelMember.getUserId());
				chatMessage.hasMoney = true;
				// One post per message: postValue would keep only the latest of several posted before
				// the main thread runs.
				BackgroundExecutor.getHandler().post(() -> LiveCallViewModel.this.sensitiveMessage.setValue(chatMessage));
				return;
			}
			// A channel message matching neither constant is dropped after being logged.
			if (AppHelpers.bytesEqual(rtmMessage.getRawMessage(), LogUtils.FIXED_0001)) {
				ConsultOrder parse = ConsultOrder.parse(rtmMessage.getText());
				// rawBytes keeps the raw message next to the parsed order.
				parse.rawBytes = rtmMessage.getRawMessage();
				LiveCallViewModel.this.callMessage.postValue(parse);
			}
		}
	}

	public final class ClientListener implements RtmClientListener {
		@Override
		public final void onConnectionStateChanged(int state, int reason) {
			LogUtils.writeLogLine("live call rtm listener onConnectionStateChanged " + state + " reason = " + reason);
		}

		@Override
		public final void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String str) {
		}

		@Override
		public final void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String str) {
		}

		@Override
		public final void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long id) {
		}

		@Override
		public final void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long id) {
		}

		@Override
		public final void onMessageReceived(RtmMessage rtmMessage, String str) {
			LogUtils.writeLogLine(new StringBuilder("live call mic rtm p2p listener onMessageReceived ").append(rtmMessage.getText()).toString());
			// Peer messages of any other type are logged and otherwise ignored.
			if (rtmMessage.getMessageType() == 2) {
				ConsultOrder parse = ConsultOrder.parse(rtmMessage.getText());
				parse.rawBytes = rtmMessage.getRawMessage();
				LiveCallViewModel.this.callMessage.postValue(parse);
			}
		}

		@Override
		public final void onPeersOnlineStatusChanged(Map<String, Integer> map) {
			LogUtils.writeLogLine("live rtm listener onPeersOnlineStatusChanged ");
		}

		@Override
		public final void onTokenExpired() {
			LogUtils.writeLogLine("live rtm listener onTokenExpired ");
			// Only TRUE is ever posted here; the class has no code that resets tokenExpired.
			LiveCallViewModel.this.tokenExpired.postValue(Boolean.TRUE);
		}
	}

	public final class JoinCallback implements ResultCallback {
		@Override
		public final void onFailure(ErrorInfo errorInfo) {
			// A failed join posts nothing, so observers of joinSuccess receive no value.
			LogUtils.writeLogLine(new StringBuilder("live call, user join channel fail ").append(errorInfo.toString()).toString());
		}

		@Override
		public final void onSuccess(Object obj) {
			LogUtils.writeLogLine("live call, user join channel success");
			LiveCallViewModel.this.joinSuccess.postValue(Boolean.TRUE);
		}
	}

	public final class LoginCallback implements ResultCallback {
		@Override
		public final void onFailure(ErrorInfo errorInfo) {
			// A failed login is logged with its code and description, and loginSuccess is left
			// untouched.
			LogUtils.writeLogLine(new StringBuilder("live call rtm login channel onFailure, code =  ").append(errorInfo.getErrorCode()).append(" ,msg =  = ").append(errorInfo.getErrorDescription()).toString());
		}

		@Override
		public final void onSuccess(Object obj) {
			LogUtils.writeLogLine("live call rtm login channel onSuccess ");
			LiveCallViewModel.this.loginSuccess.postValue(Boolean.TRUE);
		}
	}
}
