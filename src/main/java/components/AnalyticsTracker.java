package components;

import app.live.util.LogUtils;

import com.tencent.imsdk.v2.V2TIMCallback;

/** Logs the outcome of deleting a handled invite message. */
public final class AnalyticsTracker implements V2TIMCallback {
    @Override
    public void onSuccess() {
        LogUtils.writeLogLine("live tim, delete msg success");
    }

    @Override
    public void onError(int code, String desc) {
        LogUtils.writeLogLine("live tim, delete msg fail " + code + " " + desc);
    }
}
