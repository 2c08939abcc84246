/*
 * Posts a BaseDto with the server code and the msg text from the response's data object, flag
 * false, to the given LiveData. Read or parse errors and request failures post an OrderPage with
 * flag true, a different type from the success value.
 */
package app.live.tab;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import api.model.OrderPage;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class LiveTabMessageCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public LiveTabMessageCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logDebug("live tab list request success, id = ");
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            LogUtils.logDebug("live tab list request success, id = " + data);
            // A missing code reads as 0 and a missing msg as an empty string, so a bare data
            // object posts a success-looking BaseDto.
            int code = data.optInt("code", 0);
            BaseDto baseDto = new BaseDto();
            baseDto.code = code;
            baseDto.flag = false;
            baseDto.message = data.optString("msg");
            this.liveData.postValue(baseDto);
        } catch (Exception e) {
            // Only the flag-true OrderPage reaches observers on error; the exception is printed,
            // not posted.
            OrderPage orderPage = new OrderPage();
            orderPage.flag = true;
            this.liveData.postValue(orderPage);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.logDebug("live tab list request failed --- ");
        OrderPage orderPage = new OrderPage();
        orderPage.flag = true;
        this.liveData.postValue(orderPage);
    }
}
