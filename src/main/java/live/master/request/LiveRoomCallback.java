/*
 * Parses a live room reply into a LiveRoom and posts it to the given LiveData. A parse error or a
 * failed request posts an empty LiveRoom with requestFailed set, so observers get a value on every
 * path.
 */
package live.master.request;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.model3.LiveRoom;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class LiveRoomCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final String roomId;

    public LiveRoomCallback(MutableLiveData liveData, String roomId) {
        this.roomId = roomId;
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logLine(new StringBuilder("live room request success, id = ").append(roomId).toString());
        try {
            // An unreadable body or a missing "data" object jumps to the catch. An empty room
            // marked requestFailed is posted then.
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            int code = data.optInt("code", 0);
            // The room is built from the live_scheduling object with -1 as the second argument;
            // the collect-log flag, the abnormal-return flag and the code are set on it
            // afterwards.
            LiveRoom liveRoom = LiveRoom.fromJson(data.optJSONObject("live_scheduling"), -1);
            liveRoom.collectClientLog = data.optInt("collect_client_log");
            liveRoom.abnormalReturn = data.optInt("is_abnormal_return");
            liveRoom.code = code;
            // Set on success so that observers can tell this result from the failure path.
            liveRoom.requestFailed = false;
            liveData.postValue(liveRoom);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.logLine(new StringBuilder("live room request failed --- id = ").append(roomId).toString());
        LiveRoom liveRoom = new LiveRoom();
        liveRoom.requestFailed = true;
        liveData.postValue(liveRoom);
    }
}
