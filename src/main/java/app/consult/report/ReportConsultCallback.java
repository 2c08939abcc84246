/*
 * Callback that turns the reply's data.report_consult_info object into an RtcTokenInfo through
 * RtcTokenInfo.parse, stamps it with data.code and flag false, and posts it. A failed request or
 * an exception while reading posts a bare RtcTokenInfo with flag true.
 */
package app.consult.report;

import androidx.lifecycle.MutableLiveData;

import app.rtc.RtcTokenInfo;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class ReportConsultCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData result;

    public ReportConsultCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onFailure2() {
        RtcTokenInfo info = new RtcTokenInfo();
        info.flag = true;
        result.postValue(info);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // If the body or the data object cannot be read, a failed result is posted. A missing code
            // reads as 0.
            JSONObject jsonObject = new JSONObject(response.body().string());
            JSONObject data = jsonObject.getJSONObject("data");
            int code = data.optInt("code", 0);
            // A missing or non-object report_consult_info hands null to RtcTokenInfo.parse; if
            // parse returns null, setting code throws and the catch posts the failure value.
            JSONObject tokenObj = data.optJSONObject("report_consult_info");
            RtcTokenInfo tokenInfo = RtcTokenInfo.parse(tokenObj);
            tokenInfo.code = code;
            tokenInfo.flag = false;
            result.postValue(tokenInfo);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }
}
