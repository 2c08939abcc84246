/*
 * Posts one BaseDto per response: flag false with data's code on success, and flag true when the
 * transport fails, the body is not JSON or data is missing.
 */
package app.network.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class SimpleStatusWithCodeCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public SimpleStatusWithCodeCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject root = new JSONObject(response.body().string());
            JSONObject data = root.getJSONObject("data");
            // A missing code reads as 0.
            int code = data.optInt("code", 0);

            BaseDto result = new BaseDto();
            result.flag = false;
            result.code = code;
            liveData.postValue(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures reuse onFailure2, so observers still get a value for the response.
            onFailure2();
        }
    }

    @Override
    public void onFailure2() {
        BaseDto base = new BaseDto();
        base.flag = true;
        liveData.postValue(base);
    }
}
