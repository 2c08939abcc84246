/*
 * Parses the gift list response through GiftListResponse.parse and posts the result, tagged with
 * type 3 and flag false, to the LiveData given at construction. A failed request posts an empty
 * GiftListResponse with flag true.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.util.LogUtils;

import app.model3.GiftListResponse;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class GiftListCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public GiftListCallback(MutableLiveData liveRoomLiveData) {
        this.result = liveRoomLiveData;
    }

    @Override
    public void onSuccess(Response okResponse) {
        LogUtils.writeLogLine("live get gift list success, id = ");
        try {
            String resStr = okResponse.body().string();
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject response = jsonObject.getJSONObject("data");
            BaseDto dto = GiftListResponse.parse(response);
            // The type is set after parsing, so it replaces whatever value parse may have
            // assigned.
            dto.type = 3;
            dto.flag = false;
            result.postValue(dto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live get gift list failed --- id = ");
        BaseDto dto = new GiftListResponse();
        dto.flag = true;
        result.postValue(dto);
    }
}
