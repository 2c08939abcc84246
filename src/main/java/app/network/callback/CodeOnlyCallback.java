/*
 * Posts a BaseDto with type 3 to the LiveData for each request: on success with flag false and the
 * code from data, on failure with flag true.
 */
package app.network.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/** Extracts only data.code from the response data object */
public final class CodeOnlyCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public CodeOnlyCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject root = new JSONObject(response.body().string());
            JSONObject data = root.getJSONObject("data");
            // A data object without code gives 0.
            int code = data.optInt("code", 0);
            BaseDto result = new BaseDto();
            result.type = 3;
            result.flag = false;
            result.code = code;
            liveData.postValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        BaseDto base = new BaseDto();
        base.flag = true;
        base.type = 3;
        liveData.postValue(base);
    }
}
