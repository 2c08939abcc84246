/*
 * Reports a payment status check to a LiveData as a BaseDto built with type 3. A read reply posts
 * the server code, or -1 if absent, and carries the caller's tag in message. A network failure or
 * unreadable reply posts flag true with no code or tag set here.
 */
package app.order;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class PayStatusCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final String tag;

    public PayStatusCallback(MutableLiveData liveData, String tag) {
        this.liveData = liveData;
        this.tag = tag;
    }

    @Override public final void onFailure2() {
        BaseDto baseDto = new BaseDto(3);
        baseDto.flag = true;
        liveData.postValue(baseDto);
    }

    @Override public final void onSuccess(Response response) {
        try {
            String body = response.body().string();
            JSONObject json = new JSONObject(body);
            JSONObject data = json.getJSONObject("data");
            int code = data.optInt("code", -1);
            BaseDto baseDto = new BaseDto(3);
            baseDto.code = code;
            // Only results from a read reply carry the tag; the failure path leaves message
            // untouched.
            baseDto.message = tag;
            liveData.postValue(baseDto);
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors reuse the failure path, so they also post flag true.
            onFailure2();
        }
    }
}
