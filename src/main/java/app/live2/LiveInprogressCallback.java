/*
 * Parses the current live session state into a LiveDto and posts it with flag false to the
 * LiveData given at construction. onFailure2 posts a fresh LiveDto with flag true.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import live.dto.LiveDto;

import okhttp3.Response;

import org.json.JSONObject;

public final class LiveInprogressCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public LiveInprogressCallback(MutableLiveData liveRoomLiveData) {
        this.result = liveRoomLiveData;
    }

    @Override
    public void onSuccess(Response okResponse) {
        // The log text matches CheckLiveNowCallback's, so log lines alone do not separate the two
        // calls.
        LogUtils.writeLogLine("live checkHasLiveNow success, masterid = ");
        try {
            String resStr = okResponse.body().string();
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject res = jsonObject.getJSONObject("data");
            LiveDto state;
            JSONObject payData = res.optJSONObject("live_inprogress_info");
            // There are three outcomes. Code 0 with live_inprogress_info gives a parsed LiveDto
            // with isEnabled true and extraCount from is_1rupee_activity. Code 0 without that
            // object gives a default LiveDto. Any other code gives a LiveDto with isEnabled set to
            // false.
            if (res.optInt("code") == 0) {
                if (payData != null) {
                    state = LiveDto.fromJson(payData);
                    state.isEnabled = true;
                    state.extraCount = res.optInt("is_1rupee_activity");
                } else {
                    state = new LiveDto();
                }
            } else {
                state = new LiveDto();
                state.isEnabled = false;
            }
            state.flag = false;
            result.postValue(state);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live checkHasLiveNow failed ---masterid = ");
        BaseDto dto = new LiveDto();
        dto.flag = true;
        result.postValue(dto);
    }
}
