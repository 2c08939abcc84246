package app.master;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * The "tell me when the busy master is free" request: posts the reply's code (0 when the notice
 * is set) to the master screen, or -1 when the request fails.
 */
public final class MasterStateNotifyCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<Integer> liveData;
    public final String masterId;

    public MasterStateNotifyCallback(MutableLiveData<Integer> liveData, String masterId) {
        this.liveData = liveData;
        this.masterId = masterId;
    }

    @Override
    public final void onSuccess(Response response) {
        int status = -1;
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            if (data != null) {
                status = data.optInt("code", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.logDebug("requestMasterStateNotify, master id  = " + masterId + " status = " + status);
        liveData.postValue(status);
    }

    @Override
    public final void onFailure2() {
        liveData.postValue(-1);
    }
}
