/*
 * Callback for the start-consult reply that posts a BaseDto with data.code and flag false. A
 * failed request or a reply without readable data posts an RtmTokenInfo with flag true instead, so
 * flag is what separates the outcomes.
 */
package app.consult.report;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import app.rtc.RtmTokenInfo;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class StartConsultCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData result;

    public StartConsultCallback(MutableLiveData result) {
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
            // 0.
            JSONObject object = new JSONObject(response.body().string());
            // A reply lacking a data object throws here, which routes to onFailure2.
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
