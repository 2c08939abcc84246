/*
 * Relays one send request's SDK callbacks to the owning SendViewModel's sendState. Error and
 * progress updates carry the requestId given at construction, while success carries the sent
 * message instead.
 */
package app.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import app.chat.ImMessageWrapper;

public final class SendCallback implements V2TIMSendCallback<V2TIMMessage> {
    public final int requestId;
    public final SendViewModel owner;

    public SendCallback(SendViewModel owner, int requestId) {
        this.owner     = owner;
        this.requestId = requestId;
    }

    @Override
    public void onError(int code, String msg) {
        owner.sendState.setValue(new ImMessageWrapper(code, requestId, msg));
    }

    @Override
    public void onProgress(int progress) {
        // The progress value is not passed on; each tick posts only the request id.
        owner.sendState.setValue(new ImMessageWrapper(requestId));
    }

    @Override
    public void onSuccess(V2TIMMessage messageInfo) {
        owner.sendState.setValue(new ImMessageWrapper(messageInfo));
    }

}
