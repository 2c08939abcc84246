/*
 * Callback for the end-consult reply that posts a BaseDto carrying data.code with flag false.
 * Request or parse failures post an RtmTokenInfo with flag true, so observers should branch on
 * flag since the object type also changes.
 */
package app.consult.report;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import app.rtc.RtmTokenInfo;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class EndConsultCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData result;

    public EndConsultCallback(MutableLiveData result) {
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
            // A parsing failure posts the failure value. A missing code reads as 0.
            JSONObject object = new JSONObject(response.body().string());
            // getJSONObject throws when data is missing, so that case posts the failure value.
            JSONObject dataObj = object.getJSONObject("data");
            int code = dataObj.optInt("code", 0);
            BaseDto baseDto = new BaseDto();
            baseDto.code = code;
            baseDto.flag = false;
            result.postValue(baseDto);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }
}
