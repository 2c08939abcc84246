/*
 * Handles the server's reply to a push-token upload. The token is cached in preferences only when
 * the reply's data.code is 0. Failures and other codes are just logged, so the cache keeps its
 * previous value.
 */
package firebase.token;

import app.util2.PrefsHelper;

import app.util5.ApiClient;

import app.live.util.LogUtils;

import okhttp3.Response;

import org.json.JSONObject;

public final class FcmTokenUploader implements ApiClient.ResponseCallback {

    public final String token;

    public FcmTokenUploader(String cacheToken) {
        token = cacheToken;
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live firebase, send fail");
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // Requires a "data" object in the JSON body; if it is missing, or the body is not
            // JSON, the exception is caught and nothing is cached.
            JSONObject resultObj = new JSONObject(response.body().string()).getJSONObject("data");
            // A missing code defaults to -1 and counts as not accepted.
            int code = resultObj.optInt("code", -1);
            if (code == 0) {
                PrefsHelper.putString("sp_login_fcm_token_cache", token);
            }
            LogUtils.writeLogLine("live firebase, send " + code + resultObj.optString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
