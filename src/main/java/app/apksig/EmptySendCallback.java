package app.apksig;

import app.live.util.LogUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

/** For a system text whose delivery nobody waits for: only a failure is logged. */
public final class EmptySendCallback implements V2TIMSendCallback<V2TIMMessage> {
    @Override
    public void onSuccess(V2TIMMessage message) {
    }

    @Override
    public void onError(int code, String desc) {
        LogUtils.writeLogLine("live tim, system text send fail " + code + " " + desc);
    }

    @Override
    public void onProgress(int progress) {
    }
}
