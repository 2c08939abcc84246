package app.consult.report;

import androidx.lifecycle.MutableLiveData;

import app.rtc.RtmTokenInfo;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts an RtmTokenInfo whose token holds recording_sid. flag is true only on request or parse failure.
 */
public final class RecordingSidCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public RecordingSidCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onFailure2() {
        RtmTokenInfo tokenInfo = new RtmTokenInfo();
        tokenInfo.flag = true;
        result.postValue(tokenInfo);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // A parse failure is printed and posted as a failure. A missing code reads as
            // 0, and a missing sid as an empty string.
            JSONObject json = new JSONObject(response.body().string());
            JSONObject data = json.getJSONObject("data");
            int code = data.optInt("code", 0);
            String token = data.optString("recording_sid");
            RtmTokenInfo tokenInfo = new RtmTokenInfo();
            tokenInfo.code = code;
            tokenInfo.flag = false;
            tokenInfo.token = token;
            result.postValue(tokenInfo);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }
}
