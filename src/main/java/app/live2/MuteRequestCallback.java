/*
 * Reports the outcome of a mute request as a BaseDto on the given LiveData. On success it carries
 * the server's data code, -1 when absent, with flag false; a failed request sets flag true. Both
 * paths write a log line, and an exception while reading the body logs its message.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class MuteRequestCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public MuteRequestCallback(MutableLiveData liveRoomLiveData) {
        this.result = liveRoomLiveData;
    }

    @Override
    public void onSuccess(Response okResponse) {
        try {
            String resStr = okResponse.body().string();
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject response = jsonObject.getJSONObject("data");
            if (response != null) {
                BaseDto dto = new BaseDto();
                dto.code = response.optInt("code", -1);
                dto.flag = false;
                result.postValue(dto);
            }
            // The success line is written after posting, so it is skipped when parsing throws.
            LogUtils.writeLogLine("live mute request success");
        } catch (final Exception e) {
            LogUtils.writeLogLine("live mute request e = " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live mute request fail");
        BaseDto dto = new BaseDto();
        dto.flag = true;
        result.postValue(dto);

    }
}
