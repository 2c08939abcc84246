/*
 * Logs whether a viewer-count update succeeded or failed. It ignores the response body and posts
 * nothing, so callers receive no result.
 */
package app.live2;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

public final class ViewsUpdateCallback implements ApiClient.ResponseCallback {

    @Override
    public void onSuccess(Response okResponse) {
        LogUtils.writeLogLine("live list updateLiveViewsNum success, masterid = ");
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live list updateLiveViewsNum failed ---masterid = ");
    }
}
