/*
 * Turns the in-progress live list response into a LiveRoomList and posts it to the LiveData given
 * at construction. onSuccess builds one LiveRoom per entry of live_inprogress_list and copies the
 * balance, guide, recharge and share-button fields onto the list. Any exception on that path falls
 * through to onFailure2, which posts an empty LiveRoomList with flag true. A parsed response is
 * posted with flag false, so observers tell the two outcomes apart by that flag.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.model3.LiveRoom;

import app.model3.LiveRoomList;

import live.recharge.RechargeConfig;

import app.live.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util5.ApiClient;

import okhttp3.Response;

public final class AvailLiveListCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public AvailLiveListCallback(MutableLiveData liveRoomLiveData) {
        this.result = liveRoomLiveData;
    }

    @Override
    public void onSuccess(Response okResponse) {
        LogUtils.writeLogLine("live list requestAvailLiveList success, masterid = ");
        try {
            JSONObject jsonObject = new JSONObject(okResponse.body().string());
            JSONObject data = jsonObject.optJSONObject("data");
            // A missing "data" object throws here and is caught, which posts the failure state.
            JSONArray array = data.optJSONArray("live_inprogress_list");
            LiveRoomList dto = new LiveRoomList();
            // Rooms and extra fields are filled only when the server code is 0 and the list
            // exists. Otherwise an empty LiveRoomList is still posted with flag false; for
            // example, code 1 yields zero rooms rather than a failure.
            if (data.optInt("code") == 0 && array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // Every room gets the same list-level limit_money_time, -1 when absent, and
                    // the same voicemic_max_time_limit as priorityState.
                    LiveRoom liveRoom = LiveRoom.fromJson(array.optJSONObject(i), data.optInt("limit_money_time", -1));
                    liveRoom.priorityState = data.optInt("voicemic_max_time_limit", -1);
                    dto.rooms.add(liveRoom);
                }
                dto.name = data.optString("user_account_balance");
                dto.cover = data.optString("live_guide_url");
                dto.total = data.optInt("is_first_voice_order");
                dto.charge = RechargeConfig.fromJson(data.optJSONObject("payment_state"));
                JSONObject shareData = data.optJSONObject("live_share_button");
                if (shareData != null) {
                    dto.pageNo = shareData.optInt("interval_time");
                    dto.pageSize = shareData.optInt("duration_time");
                    dto.keyword = shareData.optString("share_button_url");
                }
            }
            dto.flag = false;
            result.postValue(dto);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live list requestAvailLiveList failed ---masterid = ");
        BaseDto dto = new LiveRoomList();
        dto.flag = true;
        result.postValue(dto);
    }
}
