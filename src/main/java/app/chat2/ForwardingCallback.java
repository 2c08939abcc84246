/*
 * Casts an untyped V2TIMValueCallback result to V2TIMMessage and passes success or error on to
 * delegate, but only when delegate is non-null.
 */
package app.chat2;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public final class ForwardingCallback implements V2TIMValueCallback {
    public final V2TIMValueCallback delegate = null;

    @Override
    public void onSuccess(Object data) {
        V2TIMMessage v2TIMMessage = (V2TIMMessage) data;
        if (delegate != null) {
            delegate.onSuccess(v2TIMMessage);
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (delegate != null) {
            delegate.onError(code, desc);
        }
    }
}
