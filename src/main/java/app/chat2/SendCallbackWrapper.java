/*
 * Wraps an SDK send callback. On success it schedules a ReportSendTask that stores the sent
 * message with the id the SDK returned. It also forwards each event to an inner callback when one
 * is set.
 */
package app.chat2;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.util2.BackgroundExecutor;

public final class SendCallbackWrapper implements V2TIMSendCallback<V2TIMMessage> {

    public final String                conversationId;

    public final    String                msgId;
    /**
     * The only constructor leaves this null, so onError and onProgress do nothing and onSuccess
     * only schedules the store task.
     */
    public final    V2TIMSendCallback<V2TIMMessage>        callback;
    public final    MessageSender manager;

    public SendCallbackWrapper(MessageSender manager, String conversationId, String msgId) {
        this.manager = manager;
        callback = null;
        this.conversationId = conversationId;
        this.msgId = msgId;
    }

    @Override
    public final void onError(int i, String str) {
        V2TIMValueCallback<V2TIMMessage> v2TIMValueCallback = callback;
        if (v2TIMValueCallback != null) {
            v2TIMValueCallback.onError(i, str);
        }
    }

    @Override
    public final void onProgress(int i) {
        V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback = callback;
        if (v2TIMSendCallback != null) {
            v2TIMSendCallback.onProgress(i);
        }
    }

    @Override
    public final void onSuccess(V2TIMMessage v2TIMMessage) {
        // This id comes from the message the SDK returns on success, and the store task saves it
        // alongside this wrapper's msgId.
        String newRemoteMsgId = v2TIMMessage.getMsgID();
        String current = conversationId;
        String convKey = msgId;
        BackgroundExecutor.get().execute(new ReportSendTask(this, current, newRemoteMsgId, convKey));
        V2TIMValueCallback<V2TIMMessage> v2TIMValueCallback = callback;
        if (v2TIMValueCallback != null) {
            v2TIMValueCallback.onSuccess(v2TIMMessage);
        }
    }
}
