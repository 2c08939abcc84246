/*
 * Reports a request's outcome as a BaseDto on the given LiveData: flag false with the code from
 * the data object on success, flag true with no code on a failed request or unreadable body.
 */
package app.network.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class SimpleStatusCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public SimpleStatusCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject root = new JSONObject(response.body().string());
            // A body without "data", or one that is not JSON, is logged and posted as a
            // failure.
            JSONObject data = root.getJSONObject("data");
            // A data object without code gives 0, so a real code of 0 cannot be told apart from an
            // absent one.
            int code = data.optInt("code", 0);
            BaseDto result = new BaseDto();
            result.flag = false;
            result.code = code;
            liveData.postValue(result);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }

    @Override
    public void onFailure2() {
        BaseDto base = new BaseDto();
        base.flag = true;
        // postValue lets this callback run on any thread; observers get the value on the main
        // thread.
        liveData.postValue(base);
    }
}
