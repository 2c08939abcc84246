/*
 * Builds a MasterInfo from the subcribe_info object of the response. It copies the user's account
 * balance into reservedPrice and the server code, -1 when absent, into code before posting the
 * result with flag false. Success and failure post different types, so observers must check flag
 * before treating the value as a MasterInfo.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.subscribe.MasterInfo;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts a MasterInfo on success. A parse error posts a BaseDto with flag true, the same value a
 * failed request posts.
 */
public final class SubscribeInfoCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public SubscribeInfoCallback(MutableLiveData liveRoomLiveData) {
        this.result = liveRoomLiveData;
    }

    @Override
    public void onSuccess(Response okResponse) {
        try {
            String resStr = okResponse.body().string();
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject response = jsonObject.getJSONObject("data");
            MasterInfo info = MasterInfo.parse(response.optJSONObject("subcribe_info"));
            // optDouble gives NaN when user_account_balance is missing or not numeric.
            info.reservedPrice = response.optDouble("user_account_balance");
            info.code = response.optInt("code", -1);
            info.flag = false;
            result.postValue(info);
        } catch (Exception e) {
            e.printStackTrace();
            BaseDto dto = new BaseDto();
            dto.flag = true;
            result.postValue(dto);
        }
    }

    @Override
    public void onFailure2() {
        BaseDto dto = new BaseDto();
        dto.flag = true;
        result.postValue(dto);
    }
}
