/*
 * Records the outcome of a voice-mic hang-up request as an analytics event that carries the order
 * id, the end user and the talk time.
 */
package live.master.request;

import analytics.Analytics;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class LiveMicLogCallback implements ApiClient.ResponseCallback {
    public final String orderId;
    public final int endUser;
    public final int endTalkTime;

    public LiveMicLogCallback(String orderId, int endUser, int endTalkTime) {
        this.orderId = orderId;
        this.endUser = endUser;
        this.endTalkTime = endTalkTime;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.writeLogLine("live liveMicLog ");
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // On success the data object's JSON text is added as a last value; if the body cannot
            // be parsed, no event is logged at all.
            Analytics.logEvent("live_mic_end_post_exp", "success", orderId, String.valueOf(endUser), String.valueOf(endTalkTime), data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.writeLogLine("live liveMicLog");
        // Failure logs the same event marked "error" and without any response data.
        Analytics.logEvent("live_mic_end_post_exp", "error", orderId, String.valueOf(endUser), String.valueOf(endTalkTime));
    }
}
