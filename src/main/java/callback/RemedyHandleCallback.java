package callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reply of a remedy submit: posts a type-3 BaseDto carrying the server code and the submitted
 * text; flag is set when the request failed or the reply could not be read.
 */
public final class RemedyHandleCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<BaseDto> liveData;
    public final String content;

    public RemedyHandleCallback(MutableLiveData<BaseDto> liveData, String content) {
        this.liveData = liveData;
        this.content = content;
    }

    @Override
    public void onSuccess(Response response) {
        BaseDto result = new BaseDto(3);
        result.message = content;
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            result.code = data.optInt("code", -1);
        } catch (Exception e) {
            result.flag = true;
        }
        liveData.postValue(result);
    }

    @Override
    public void onFailure2() {
        BaseDto result = new BaseDto(3);
        result.message = content;
        result.flag = true;
        liveData.postValue(result);
    }
}
