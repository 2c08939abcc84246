package app.master;

import androidx.lifecycle.MutableLiveData;

import api.model.MasterStatus;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reply of /Astrology/get_master_state: posts the master's line, chat and phone states parsed from
 * data.master_state with the reply's code; a failed or unreadable request posts a result with flag
 * set.
 */
public final class MasterStateCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<MasterStatus> liveData;
    public final String masterId;

    public MasterStateCallback(MutableLiveData<MasterStatus> liveData, String masterId) {
        this.liveData = liveData;
        this.masterId = masterId;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            JSONObject state = data.optJSONObject("master_state");
            MasterStatus status = MasterStatus.parse(state != null ? state : new JSONObject());
            status.code = data.optInt("code");
            LogUtils.logDebug("master state, master id = " + masterId + " line state = " + status.lineState);
            liveData.postValue(status);
        } catch (Exception e) {
            onFailure2();
        }
    }

    @Override
    public final void onFailure2() {
        MasterStatus status = new MasterStatus();
        status.flag = true;
        liveData.postValue(status);
    }
}
