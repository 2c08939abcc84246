/*
 * Parses a token response into a LiveRoom and posts it to the LiveData given at construction;
 * LiveRequests.requestAgoraToken creates it. The server code goes into maxViewers, and the two
 * tokens go into rtcToken and rtmToken when token_info exists. isSpecial false marks a parsed
 * result, while onFailure2, also reached from any parse exception, posts a blank LiveRoom with
 * isSpecial true.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.model3.LiveRoom;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class CheckLiveNowCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public CheckLiveNowCallback(MutableLiveData liveRoomLiveData) {
        this.result = liveRoomLiveData;
    }


    @Override
    public void onSuccess(Response okResponse) {
        LogUtils.writeLogLine("live checkHasLiveNow success, masterid = ");
        try {
            // Any parse or field error lands in the catch, which then reports the request as
            // failed.
            JSONObject jsonObject = new JSONObject(okResponse.body().string());
            JSONObject res = jsonObject.getJSONObject("data");
            LiveRoom room = new LiveRoom();
            if (res != null) {
                JSONObject tokenInfo = res.optJSONObject("token_info");
                room.maxViewers = res.optInt("code");
                // Without token_info both token fields keep the LiveRoom defaults, so observers
                // must check them as well as maxViewers.
                if (tokenInfo != null) {
                    room.rtcToken = tokenInfo.optString("rtc_token");
                    room.rtmToken = tokenInfo.optString("rtm_token");
                }
            } else {
                room.maxViewers = -1;
            }
            room.isSpecial = false;
            result.postValue(room);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live checkHasLiveNow failed ---masterid = ");
        LiveRoom dto = new LiveRoom();
        dto.isSpecial = true;
        result.postValue(dto);
    }
}
