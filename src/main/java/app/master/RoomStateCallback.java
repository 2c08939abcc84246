package app.master;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;
import app.model3.MicStatus;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Call details of a master for the user (price, balance, time limits): a code 0 reply is posted as
 * a MicStatus, anything else as null so the page only closes its loading dialog.
 */
public final class RoomStateCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<MicStatus> result;
    public final String userId;
    public final String masterId;

    public RoomStateCallback(MutableLiveData<MicStatus> result, String userId, String masterId) {
        this.result = result;
        this.userId = userId;
        this.masterId = masterId;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            if (data.optInt("code", -1) == 0) {
                result.postValue(MicStatus.fromJson(data));
                return;
            }
            LogUtils.writeLogLine("live user room, call details code = " + data.optInt("code", -1) + " master id = " + masterId);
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
