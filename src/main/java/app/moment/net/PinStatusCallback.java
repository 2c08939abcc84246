/*
 * Posts the pin response as a flag-false BaseDto, with data.code in code and pin_status in type,
 * or as a postError code on failure.
 */
package app.moment.net;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 回传响应中的 code 与 pin_status
 */
public final class PinStatusCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public PinStatusCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure() {
        // -3 is a transport failure, -4 means data is missing, and -2 is a read or parse error.
        MomentRepository.postError(-3, this.liveData);
    }

    @Override
    public final void onSuccess(Response rsp) {
        try {
            JSONObject data = new JSONObject(rsp.body().string()).optJSONObject("data");
            if (data != null) {
                int code = data.optInt("code", -1);
                // pin_status defaults to 0 when absent, and code defaults to -1.
                int pinStatus = data.optInt("pin_status", 0);
                BaseDto dto = new BaseDto();
                dto.flag = false;
                dto.code = code;
                dto.type = pinStatus;
                this.liveData.postValue((Object) dto);
            } else {
                MomentRepository.postError(-4, this.liveData);
            }
        } catch (Exception e) {
            MomentRepository.postError(-2, this.liveData);
        }
    }
}
