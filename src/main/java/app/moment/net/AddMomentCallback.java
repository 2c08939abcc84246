/*
 * Turns the add-moment response into a BaseDto posted on the given LiveData. On success it holds
 * flag false, the server code and the new moment id; on error it is a flag-true BaseDto from
 * MomentRepository.postError.
 */
package app.moment.net;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 添加新动态
 */
public final class AddMomentCallback implements ApiClient.ApiCallback {

    public final MutableLiveData liveData;

    public AddMomentCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure(String errMsg) {
        // -3 marks a transport failure, -4 a body without data, and -2 an unreadable or non-JSON
        // body.
        MomentRepository.postError(-3, this.liveData);
    }

    @Override
    public final void onSuccess(Response rsp) {
        BaseDto dto;
        try {
            JSONObject data = new JSONObject(rsp.body().string()).optJSONObject("data");
            if (data != null) {
                // code is -1 when the data object has no code field.
                int code = data.optInt("code", -1);
                String addMomentId = data.optString("add_moment_id");
                dto = new BaseDto();
                dto.flag = false;
                dto.code = code;
                // message carries the new moment's id, not a text message.
                dto.message = addMomentId;
                this.liveData.postValue((Object) dto);
            } else {
                MomentRepository.postError(-4, this.liveData);
            }
        } catch (Exception e) {
            MomentRepository.postError(-2, this.liveData);
        }
    }
}
