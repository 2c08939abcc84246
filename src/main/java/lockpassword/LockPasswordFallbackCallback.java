/*
 * Parses the response the same way as LockPasswordCallback, with two differences. A read or parse
 * error is routed to onFailure2 and reported as code -1. A response without a data object sets
 * code -2 and leaves flag at the BaseDto default.
 */
package lockpassword;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class LockPasswordFallbackCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public LockPasswordFallbackCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            String result = response.body().string();
            JSONObject root = new JSONObject(result);
            JSONObject data = root.optJSONObject("data");

            BaseDto dto = new BaseDto();
            if (data != null) {
                dto.message = data.optString("lockpasswd");
                dto.flag = false;
                dto.code = data.optInt("code", -1);
            } else {
                dto.code = -2;
            }

            // postValue delivers to observers on the main thread, so this works from whichever
            // thread ApiClient calls back on.
            liveData.postValue(dto);
        } catch (Exception ignored) {
            onFailure2();
        }
    }

    @Override
    public void onFailure2() {
        BaseDto dto = new BaseDto();
        dto.flag = true;
        dto.code = -1;
        liveData.postValue(dto);
    }
}
