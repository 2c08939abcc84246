/*
 * Turns a config request's outcome into a PopupInfo posted to the given LiveData. Failure posts an
 * empty PopupInfo with flag true; success parses the "data" object and posts it with flag false
 * and type 3. A parse error only prints the stack trace, so observers get no value.
 */
package app.main;

import androidx.lifecycle.MutableLiveData;

import api.model.PopupInfo;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class ConfigInfoCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    @Override
    public final void onFailure() {
        PopupInfo info = new PopupInfo();
        info.flag = true;
        liveData.postValue(info);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            PopupInfo info = PopupInfo.fromJson(new JSONObject(response.body().string()).getJSONObject("data"));
            info.flag = false;
            info.type = 3;
            liveData.postValue(info);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public ConfigInfoCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }
}
