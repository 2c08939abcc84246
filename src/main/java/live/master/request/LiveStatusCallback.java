/*
 * Reports a room status request to the given LiveData as a plain BaseDto: success carries
 * data.code with flag false, and failure carries flag true.
 */
package live.master.request;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class LiveStatusCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final String roomId;

    public LiveStatusCallback(MutableLiveData liveData, String roomId) {
        this.roomId = roomId;
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logLine(new StringBuilder("live room request success, id = ").append(roomId).toString());
        try {
            // A missing code reads as 0; an unreadable body is only printed and posts nothing.
            int code = new JSONObject(response.body().string()).getJSONObject("data").optInt("code", 0);
            // Built with the no-argument constructor, unlike BusyStatusCallback and
            // OfflineStatusCallback, which pass 3.
            BaseDto baseDto = new BaseDto();
            baseDto.code = code;
            baseDto.flag = false;
            liveData.postValue(baseDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.logLine(new StringBuilder("live room request failed --- id = ").append(roomId).toString());
        BaseDto baseDto = new BaseDto();
        baseDto.flag = true;
        liveData.postValue(baseDto);
    }
}
