/*
 * Turns the result of an HTTP call into a BaseDto(3) and posts it to the given LiveData. A network
 * failure posts one with flag set. A success posts one whose code is data.code, or -1 when "code"
 * is absent. A body without a "data" object throws, the error is only printed, and nothing is
 * posted.
 */
package app.login3;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class PostCodeCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public PostCodeCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure() {
        BaseDto failure = new BaseDto(3);
        failure.flag = true;
        liveData.postValue(failure);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            int i = new JSONObject(response.body().string()).getJSONObject("data").optInt("code", -1);
            BaseDto result = new BaseDto(3);
            result.code = i;
            liveData.postValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
