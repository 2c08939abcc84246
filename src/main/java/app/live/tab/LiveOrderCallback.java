package app.live.tab;

import androidx.lifecycle.MutableLiveData;

import api.model.TitledDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts a TitledDto whose code separates the outcomes: the server's code on success, -2 for a
 * parse error and -1 for a network failure.
 */
public final class LiveOrderCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData val$liveData;

    public LiveOrderCallback(MutableLiveData mutableLiveData) {
        this.val$liveData = mutableLiveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logDebug("live tab list request success, id = ");
        try {
            JSONObject jSONObject = new JSONObject(response.body().string()).getJSONObject("data");
            int iOptInt = jSONObject.optInt("code", 0);
            TitledDto titledDto = new TitledDto();
            titledDto.code = iOptInt;
            titledDto.flag = false;
            // optString gives "" when "order_id" is absent, so title is never null on success.
            titledDto.title = jSONObject.optString("order_id");
            this.val$liveData.postValue(titledDto);
        } catch (Exception e) {
            TitledDto titledDto2 = new TitledDto();
            titledDto2.flag = true;
            // -2 is distinct from the -1 of onFailure, so parse errors and network failures can be
            // told apart.
            titledDto2.code = -2;
            this.val$liveData.postValue(titledDto2);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.logDebug("live tab list request failed --- ");
        TitledDto titledDto = new TitledDto();
        titledDto.flag = true;
        titledDto.code = -1;
        this.val$liveData.postValue(titledDto);
    }
}
