package dappos;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

/**
 * Result of the gem lock sent when a consult starts. Nothing waits on it, so the reply is only
 * logged.
 */
public final class ConsultStartCallback implements ApiClient.ResponseCallback {

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live zebra, consultStart failed");
    }

    @Override
    public void onSuccess(Response response) {
        try {
            LogUtils.writeLogLine("live zebra, consultStart response = " + response.body().string());
        } catch (Exception e) {
            LogUtils.writeLogLine("live zebra, consultStart response unreadable");
        }
    }
}
