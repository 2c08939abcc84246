package timcallback;

import app.live.util.LogUtils;

import com.tencent.imsdk.v2.V2TIMCallback;

/** Logs the outcome of setting the signed-in user's chat profile. */
public final class DefaultOptions implements V2TIMCallback {
    @Override
    public void onSuccess() {
        LogUtils.writeLogLine("live tim, set self info success");
    }

    @Override
    public void onError(int code, String desc) {
        LogUtils.writeLogLine("live tim, set self info fail " + code + " " + desc);
    }
}
