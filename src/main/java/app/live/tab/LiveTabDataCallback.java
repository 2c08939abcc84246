/*
 * Posts a BaseDto holding only the server code from the response's data object, with flag false,
 * to the given LiveData. Failures post an OrderPage with flag true instead, so observers receive
 * different types for success and failure and must check the type or the flag.
 */
package app.live.tab;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import api.model.OrderPage;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class LiveTabDataCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public LiveTabDataCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logDebug("live tab list request success, id = ");
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            LogUtils.logDebug("live tab list request success, id = " + data);
            // A missing code is read as 0.
            int code = data.optInt("code", 0);
            BaseDto baseDto = new BaseDto();
            baseDto.code = code;
            baseDto.flag = false;
            this.liveData.postValue(baseDto);
        } catch (Exception e) {
            // Any exception while reading or parsing, including a missing data object, lands here;
            // the stack trace is printed after posting.
            OrderPage orderPage = new OrderPage();
            orderPage.flag = true;
            this.liveData.postValue(orderPage);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.logDebug("live tab list request failed --- ");
        // A failed request posts the same flag-true OrderPage as a parse error.
        OrderPage orderPage = new OrderPage();
        orderPage.flag = true;
        this.liveData.postValue(orderPage);
    }
}
