package dappos;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Result of the gem unlock that closes a consult. The outcome is logged with the unlocked amount;
 * when a result holder is given (it may be null) a BaseDto with the reply's code is posted, or one
 * with flag set on failure.
 */
public final class ConsultEndCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<BaseDto> result;
    public final String nftAmount;

    public ConsultEndCallback(MutableLiveData<BaseDto> result, String nftAmount) {
        this.result = result;
        this.nftAmount = nftAmount;
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live zebra, consultEnd failed, amount = " + nftAmount);
        if (result != null) {
            BaseDto dto = new BaseDto();
            dto.flag = true;
            result.postValue(dto);
        }
    }

    @Override
    public void onSuccess(Response response) {
        BaseDto dto = new BaseDto();
        try {
            String body = response.body().string();
            LogUtils.writeLogLine("live zebra, consultEnd response = " + body + " amount = " + nftAmount);
            dto.code = new JSONObject(body).getJSONObject("data").optInt("code", 0);
        } catch (Exception e) {
            dto.flag = true;
        }
        if (result != null) {
            result.postValue(dto);
        }
    }
}
