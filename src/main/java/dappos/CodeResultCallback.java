package dappos;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * A dappos request whose reply is read for its code only: posts a BaseDto with the reply's code
 * (0 when absent), or one with flag set when the request fails or the reply cannot be read. The
 * result holder may be null (requests sent from a push); then nothing is posted.
 */
public abstract class CodeResultCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<BaseDto> result;

    public CodeResultCallback(MutableLiveData<BaseDto> result) {
        this.result = result;
    }

    /** Logs the reply body before it is read. */
    protected abstract void logResponse(String body);

    @Override
    public void onFailure2() {
        BaseDto dto = new BaseDto();
        dto.flag = true;
        post(dto);
    }

    @Override
    public void onSuccess(Response response) {
        BaseDto dto = new BaseDto();
        try {
            String body = response.body().string();
            logResponse(body);
            dto.code = new JSONObject(body).getJSONObject("data").optInt("code", 0);
        } catch (Exception e) {
            dto.flag = true;
        }
        post(dto);
    }

    private void post(BaseDto dto) {
        if (result != null) {
            result.postValue(dto);
        }
    }
}
