/*
 * Reduces a response to its data code in a BaseDto, -1 when the code is absent, and posts it with
 * flag false. A failed request posts a BaseDto with flag true instead, so observers of the shared
 * LiveData check flag first and then code.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class CodeResultCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public CodeResultCallback(MutableLiveData liveRoomLiveData) {
        this.result = liveRoomLiveData;
    }

    @Override
    public void onSuccess(Response okResponse) {
        try {
            String resStr = okResponse.body().string();
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                BaseDto dto = new BaseDto();
                dto.code = data.optInt("code", -1);
                dto.flag = false;
                result.postValue(dto);
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        BaseDto dto = new BaseDto();
        dto.flag = true;
        result.postValue(dto);
    }
}
