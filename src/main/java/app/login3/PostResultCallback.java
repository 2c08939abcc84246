/*
 * Reports an HTTP result to the given LiveData as a BaseDto(3). A failure posts one with flag set.
 * A success posts one carrying data.code.
 */
package app.login3;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class PostResultCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public PostResultCallback(MutableLiveData liveData) {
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
            // A missing "code" becomes -1. A missing "data" object or an unreadable body throws;
            // the catch only prints it, so observers then receive no value at all.
            int i = new JSONObject(response.body().string()).getJSONObject("data").optInt("code", -1);
            BaseDto result = new BaseDto(3);
            result.code = i;
            liveData.postValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
