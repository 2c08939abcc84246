/*
 * Generic reply handler that posts a BaseDto to the given LiveData. A parsed response gives flag
 * false with data.code, and a failed request or a parse exception gives flag true. It behaves like
 * CallRefuseCallback without the log lines.
 */
package app.live.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class ResultCallback2 implements ApiClient.ResponseCallback {
    public final MutableLiveData result;

    public ResultCallback2(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public final void onFailure2() {
        BaseDto baseDto = new BaseDto();
        baseDto.flag = true;
        result.postValue(baseDto);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            String responseStr = response.body().string();
            JSONObject obj = new JSONObject(responseStr);
            JSONObject data = obj.getJSONObject("data");
            // code defaults to 0 when absent, so observers cannot tell a missing code from a real
            // 0.
            int code = data.optInt("code", 0);
            BaseDto baseDto = new BaseDto();
            baseDto.flag = false;
            baseDto.code = code;
            result.postValue(baseDto);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }
}
