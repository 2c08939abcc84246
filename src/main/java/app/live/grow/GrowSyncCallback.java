package app.live.grow;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Handles the callback for syncing success data.
 */
public final class GrowSyncCallback implements ApiClient.ResponseCallback {
    /**
     * Called when the sync fails.
     */
    @Override
    public final void onFailure() {
        // Only the failure is logged here; no retry or state change follows.
        LogUtils.writeLogLine("live grow syncSharedSuccessData, send fail");
    }

    /**
     * Called when the sync request receives a response.
     *
     * @param response the API response object
     */
    @Override
    public final void onSuccess(Response response) {
        try {
            // A body without a "data" object, or one that does not parse, throws and is only
            // printed below, so no log line is written.
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            StringBuilder sb = new StringBuilder("live grow syncSharedSuccessData, send ");
            // -1 marks a response with no code; msg follows the code with no separator between
            // them.
            sb.append(data.optInt("code", -1));
            sb.append(data.optString("msg"));
            LogUtils.writeLogLine(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
