package dappos;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Result of the deposit request: posts a BaseDto with the reply's code, or one with flag set when
 * the request fails or the reply cannot be read.
 */
public final class DepositCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<BaseDto> result;

    public DepositCallback(MutableLiveData<BaseDto> result) {
        this.result = result;
    }

    @Override
    public void onFailure2() {
        BaseDto dto = new BaseDto();
        dto.flag = true;
        result.postValue(dto);
    }

    @Override
    public void onSuccess(Response response) {
        BaseDto dto = new BaseDto();
        try {
            String body = response.body().string();
            LogUtils.writeLogLine("live zebra, deposit response = " + body);
            dto.code = new JSONObject(body).getJSONObject("data").optInt("code", 0);
        } catch (Exception e) {
            dto.flag = true;
        }
        result.postValue(dto);
    }
}
