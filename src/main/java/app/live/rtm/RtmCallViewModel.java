/*
 * Owns the LiveData that carries RTM events to RtmCallManager, along with the listener and
 * callbacks handed to the RTM client. Every callback publishes with postValue, which is allowed
 * from any thread. Observers receive values on the main thread, and rapid successive posts may
 * collapse into the last one.
 */
package app.live.rtm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.consult.model.ConsultDetailInfo;
import app.consult.model.ConsultOrder;

import app.live.util.LogUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.Map;

public final class RtmCallViewModel extends ViewModel {

    public final MutableLiveData<Boolean> tokenExpiredLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loginLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConsultDetailInfo> callLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConsultDetailInfo> callStatusLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConsultOrder> messageLiveData = new MutableLiveData<>();

    public final RtmClientListener rtmListener = new RtmClientListener() {
        public void onConnectionStateChanged(int newState, int reason) {
            LogUtils.writeLogLine("live call rtm listener onConnectionStateChanged "
                    + newState + " reason = " + reason);
        }

        public void onTokenExpired() {
            LogUtils.writeLogLine("live call rtm listener onTokenExpired ");
            // Posting TRUE again still notifies observers, because LiveData dispatches every value
            // that is posted, even a repeated one.
            tokenExpiredLiveData.postValue(Boolean.TRUE);
        }

        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
            LogUtils.writeLogLine("live call rtm listener onPeersOnlineStatusChanged ");
        }

        public void onMessageReceived(RtmMessage message, String peer) {

            LogUtils.writeLogLine("live call master rtm p2p listener onMessageReceived " + message.getText());
            // Only messages of type 2 are parsed, and other types are just logged. The raw bytes
            // are attached to the parsed order so that observers get both the text and the
            // payload.
            if (message.getMessageType() == 2) {
                ConsultOrder order = ConsultOrder.parse(message.getText());
                order.rawBytes = message.getRawMessage();

                messageLiveData.postValue(order);
            }
        }

        public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String userId) {
        }

        public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String userId) {
        }

        public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {
        }

        public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {
        }
    };

    public final ResultCallback loginCallback = new ResultCallback() {

        @Override
        public void onFailure(ErrorInfo errorInfo) {
            // loginIfNeeded reads this value. TRUE blocks further logins, but FALSE alone does not
            // allow a retry, because that method also checks its own loggedIn flag.
            loginLiveData.postValue(Boolean.FALSE);
            LogUtils.writeLogLine("live call rtm login channel onFailure, code =  "
                    + errorInfo.getErrorCode() + " ,msg =  = " + errorInfo.getErrorDescription());
        }

        @Override
        public void onSuccess(Object responseInfo) {
            LogUtils.writeLogLine("live call rtm login channel onSuccess ");
            loginLiveData.postValue(Boolean.TRUE);
        }
    };

    /**
     * These three ignore every result and fit RTM calls whose outcome needs no handling.
     */
    public final SilentResultCallback resultCallback = new SilentResultCallback();
    public final SilentMessageCallback messageCallback = new SilentMessageCallback();
    public final SilentPeerCallback peerCallback = new SilentPeerCallback();
}
