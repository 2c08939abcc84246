/*
 * Turns the response's data object into a JaltaVikOrderInfo posted to the LiveData, or posts an
 * empty one with flag true when the request fails.
 */
package app.network.callback;

import androidx.lifecycle.MutableLiveData;

import app.consult.model.JaltaVikOrderInfo;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/** Conditional version: parse nested "data" only if liveData is provided (non-null) */
public final class ConditionalObjectCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public ConditionalObjectCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        // A null LiveData makes both callbacks do nothing, and the body is not read at all.
        if (liveData == null) return;
        try {
            JSONObject root = new JSONObject(response.body().string());
            JSONObject data = root.getJSONObject("data");
            JaltaVikOrderInfo result = JaltaVikOrderInfo.fromJson(data);
            liveData.postValue(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        if (liveData != null) {
            JaltaVikOrderInfo base = new JaltaVikOrderInfo();
            base.flag = true;
            liveData.postValue(base);
        }
    }
}
