package app.live.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.consult.model.ConsultDetailInfo;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Turns the private chat info response into a ConsultDetailInfo. flag true means the request
 * failed; flag false means a body was parsed, and code holds the server code (0 when absent).
 */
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
            JSONObject obj = new JSONObject(response.body().string()).getJSONObject("data");
            int respCode = obj.optInt("code", 0);
            ConsultDetailInfo result1 = new ConsultDetailInfo();
            // Without master_rtm_token_info, remark, extra and reason stay unset, but flag and
            // code are still posted.
            JSONObject tk = obj.optJSONObject("master_rtm_token_info");
            if(tk != null) {
                String token = tk.optString("token");
                String uid = tk.optString("token_uid");
                String jaltaVikChat = tk.optString("private_live_chat");
                result1.remark = token;
                result1.extra = uid;
                result1.reason = jaltaVikChat;
            }
            result1.flag = false;
            result1.code = respCode;
            result.postValue(result1);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }
}
