/*
 * Posts a status request's result to the given LiveData without logging: data.code with flag false
 * on success, and flag true on failure.
 */
package live.master.request;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class StatusResultCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public StatusResultCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            // A missing code reads as 0, so a success without a code looks like code 0; an
            // unreadable body posts nothing.
            int code = new JSONObject(response.body().string()).getJSONObject("data").optInt("code", 0);
            BaseDto baseDto = new BaseDto();
            baseDto.flag = false;
            baseDto.code = code;
            liveData.postValue(baseDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        BaseDto baseDto = new BaseDto();
        baseDto.flag = true;
        liveData.postValue(baseDto);
    }
}
