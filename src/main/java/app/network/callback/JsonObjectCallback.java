package app.network.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.model3.JaltaVikInfo;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/** Parses the "data" object of the response into a JaltaVikInfo */
public final class JsonObjectCallback implements ApiClient.ResponseCallback {

    /**
     * Receives a JaltaVikInfo, always with flag set: false after parsing, true on failure.
     */
    public final MutableLiveData liveData;

    public JsonObjectCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject root = new JSONObject(response.body().string());
            // getJSONObject throws when "data" is absent, which skips the post below.
            JSONObject data = root.getJSONObject("data");
            // Defaults to 0 when the response has no "code".
            int code = data.optInt("code", 0);
            JaltaVikInfo result = JaltaVikInfo.parse(data);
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
        // A JaltaVikInfo is posted even on failure, so observers can cast every value the same
        // way.
        BaseDto base = new JaltaVikInfo();
        base.flag = true;
        liveData.postValue(base);
    }
}
