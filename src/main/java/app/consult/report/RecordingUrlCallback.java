/*
 * Callback for the end-recording reply: posts an RtmTokenInfo with data.code, flag false and
 * recording_url stored in tokenUid. A failure posts flag true with code -1, so it can be told
 * apart from a missing code, which reads as 0.
 */
package app.consult.report;

import androidx.lifecycle.MutableLiveData;

import app.rtc.RtmTokenInfo;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class RecordingUrlCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData result;

    public RecordingUrlCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onFailure2() {
        RtmTokenInfo tokenInfo = new RtmTokenInfo();
        tokenInfo.flag = true;
        tokenInfo.code = -1;
        result.postValue(tokenInfo);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // A parse failure is printed and posts the failure result.
            JSONObject object = new JSONObject(response.body().string());
            JSONObject data = object.getJSONObject("data");
            int code = data.optInt("code", 0);
            // optString yields an empty string when recording_url is absent.
            String token = data.optString("recording_url");
            RtmTokenInfo tokenInfo = new RtmTokenInfo();
            tokenInfo.code = code;
            tokenInfo.flag = false;
            // The URL is kept in tokenUid, not token, so observers read it from there.
            tokenInfo.tokenUid = token;
            result.postValue(tokenInfo);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }
}
