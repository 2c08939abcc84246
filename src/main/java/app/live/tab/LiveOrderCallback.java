/*
 * Maps the response's data object to a TitledDto posted to the given LiveData, carrying its code
 * and the order_id string in title. Failures post a TitledDto with flag true and use code to tell
 * them apart: -2 when the body could not be read or parsed, -1 when the request failed.
 */
package app.live.tab;

import androidx.lifecycle.MutableLiveData;

import api.model.TitledDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class LiveOrderCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public LiveOrderCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logDebug("live tab list request success, id = ");
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // code defaults to 0 when absent, and optString gives an empty title when order_id is
            // missing.
            int code = data.optInt("code", 0);
            TitledDto titledDto = new TitledDto();
            titledDto.code = code;
            // flag false marks a parsed response whatever the server code is.
            titledDto.flag = false;
            titledDto.title = data.optString("order_id");
            this.liveData.postValue(titledDto);
        } catch (Exception e) {
            TitledDto failure = new TitledDto();
            failure.flag = true;
            failure.code = -2;
            this.liveData.postValue(failure);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.logDebug("live tab list request failed --- ");
        TitledDto titledDto = new TitledDto();
        titledDto.flag = true;
        titledDto.code = -1;
        this.liveData.postValue(titledDto);
    }
}
