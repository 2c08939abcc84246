package app.assistant;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts a BaseDto with the server's data.code and flag false; a failed request posts flag true. A
 * parse error also posts flag true.
 */
public final class ResultCodeCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public ResultCodeCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject rs    = new JSONObject(response.body().string());
            JSONObject jData = rs.getJSONObject("data");

            BaseDto dto = new BaseDto();
            dto.flag    = false;
            dto.code    = jData.optInt("code");
            liveData.postValue(dto);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }

    @Override
    public void onFailure2() {
        BaseDto dto= new BaseDto();
        dto.flag   = true;
        liveData.postValue(dto);
    }
}
