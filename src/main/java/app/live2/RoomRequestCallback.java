/*
 * Loads one live room's scheduling data into a LiveRoom and posts it to the LiveData given at
 * construction, with isSpecial false. A failed request posts a blank LiveRoom with isSpecial true,
 * and the id appears only in debug logs.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.model3.LiveRoom;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class RoomRequestCallback implements ApiClient.ResponseCallback {

    public final String id;
    public final MutableLiveData result;

    public RoomRequestCallback(MutableLiveData liveRoomLiveData, String id2) {
        this.id = id2;
        this.result = liveRoomLiveData;
    }

    @Override
    public void onSuccess(Response okResponse) {
        LogUtils.logDebug("live room request success, id = " + id);
        try {
            String resStr = okResponse.body().string();
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject response = jsonObject.getJSONObject("data");
            // The server code defaults to 0 and is stored in maxViewers, while collect_client_log
            // goes into pendingTime. fromJson gets -1 as its second argument, the same default
            // AvailLiveListCallback uses when limit_money_time is absent.
            int code = response.optInt("code", 0);
            LiveRoom dto = LiveRoom.fromJson(response.optJSONObject("live_scheduling"), -1);
            dto.pendingTime = response.optInt("collect_client_log");
            dto.maxViewers = code;
            dto.isSpecial = false;
            result.postValue(dto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        LogUtils.logDebug("live room request failed --- id = " + id);
        LiveRoom liveRoomInfo = new LiveRoom();
        liveRoomInfo.isSpecial = true;
        result.postValue(liveRoomInfo);
    }
}
