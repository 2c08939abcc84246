/*
 * Parses a master heartbeat reply and posts the live room only when data.code is 0. Any other
 * code, a parse error or a failed request posts nothing, so observers keep their last value.
 */
package live.master.request;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.model3.LiveRoom;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class LiveSchedulingCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final String masterId;

    public LiveSchedulingCallback(MutableLiveData liveData, String masterId) {
        this.masterId = masterId;
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logLine(new StringBuilder("live room request success, id = ").append(masterId).toString());
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // A missing code counts as -1, so that case posts nothing as well.
            if (data.optInt("code", -1) == 0) {
                LiveRoom liveRoom = LiveRoom.fromJson(data.optJSONObject("live_scheduling"), -1);
                liveData.postValue(liveRoom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
    }
}
