package app.master;

import androidx.lifecycle.MutableLiveData;

import api.model.MasterStatus;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * The line, chat, phone and queue states of one master (master_state of a code 0 reply); null on
 * a failed request or another code, so the page can close its loading dialog.
 */
public final class MasterStateCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<MasterStatus> result;
    public final String masterId;

    public MasterStateCallback(MutableLiveData<MasterStatus> result, String masterId) {
        this.result = result;
        this.masterId = masterId;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            JSONObject state = data.optJSONObject("master_state");
            if (data.optInt("code", -1) == 0 && state != null) {
                result.postValue(MasterStatus.parse(state));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.postValue(null);
    }

    @Override
    public final void onFailure2() {
        result.postValue(null);
    }
}
