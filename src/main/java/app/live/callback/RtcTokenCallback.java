/*
 * Reads an RTC token reply and posts it to the given LiveData as a ConsultNoteInfo, using that
 * class's fields as carriers. title holds the private live channel name and content holds the
 * token. Request failures and parse exceptions post a ConsultNoteInfo with flag true.
 */
package app.live.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.consult.model.ConsultNoteInfo;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class RtcTokenCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData result;

    public RtcTokenCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public final void onFailure2() {
        // Using the same subclass on failure keeps the posted type consistent for observers.
        BaseDto baseDto = new ConsultNoteInfo();
        baseDto.flag = true;
        result.postValue(baseDto);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            int respCode = data.optInt("code", 0);
            ConsultNoteInfo tokenResult = new ConsultNoteInfo();
            JSONObject tokenInfo = data.optJSONObject("master_rtc_token_info");
            // Without master_rtc_token_info the result is still posted with flag false and the
            // code, leaving title and content at their defaults.
            if(tokenInfo != null) {
                String channelId = tokenInfo.optString("private_live_name");
                String token = tokenInfo.optString("token");
                tokenResult.title = channelId;
                tokenResult.content = token;
            }
            tokenResult.flag = false;
            tokenResult.code = respCode;
            result.postValue(tokenResult);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }
}
