/*
 * Turns the reply to a room request into a BaseDto built with argument 3 and posts it to the given
 * LiveData: success gives the data.code value with flag false, and failure gives flag true.
 */
package live.master.request;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class BusyStatusCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final String roomId;

    public BusyStatusCallback(MutableLiveData liveData, String roomId) {
        this.roomId = roomId;
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logLine(new StringBuilder("live room request success, id = ").append(roomId).toString());
        try {
            // A missing data.code reads as 0; an unreadable body or a missing data object is only
            // printed, so nothing is posted and observers are not told.
            int code = new JSONObject(response.body().string()).getJSONObject("data").optInt("code", 0);
            BaseDto baseDto = new BaseDto(3);
            baseDto.code = code;
            baseDto.flag = false;
            // postValue can run on the network thread; observers receive the value on the main
            // thread.
            liveData.postValue(baseDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.logLine(new StringBuilder("live room request failed --- id = ").append(roomId).toString());
        BaseDto baseDto = new BaseDto(3);
        baseDto.flag = true;
        liveData.postValue(baseDto);
    }
}
