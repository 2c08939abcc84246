/*
 * Reads an RTM token reply and posts it as a ConsultDetailInfo. Its remark, extra and reason
 * fields carry the token, the token uid and the private live chat value from
 * master_rtm_token_info. JaltaVikChatLoader routes its request here, and failures post a
 * ConsultDetailInfo with flag true.
 */
package app.live.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.consult.model.ConsultDetailInfo;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class RtmTokenCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData result;

    public RtmTokenCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public final void onFailure2() {
        BaseDto baseDto = new ConsultDetailInfo();
        baseDto.flag = true;
        result.postValue(baseDto);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // data.code defaults to 0 when missing, while a missing data object throws and takes
            // the failure path.
            int respCode = data.optInt("code", 0);
            ConsultDetailInfo tokenResult = new ConsultDetailInfo();
            JSONObject tokenInfo = data.optJSONObject("master_rtm_token_info");
            // If the info object is absent the result still counts as a success, with only flag
            // and code set.
            if(tokenInfo != null) {
                String token = tokenInfo.optString("token");
                String uid = tokenInfo.optString("token_uid");
                String jaltaVikChat = tokenInfo.optString("private_live_chat");
                tokenResult.remark = token;
                tokenResult.extra = uid;
                tokenResult.reason = jaltaVikChat;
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
