package app.live.tab;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import api.model.OrderPage;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Like the data callback, but also carries the server's "msg". Failure posts an OrderPage with
 * flag true.
 */
public final class LiveTabMessageCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData val$liveData;

    public LiveTabMessageCallback(MutableLiveData mutableLiveData) {
        this.val$liveData = mutableLiveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logDebug("live tab list request success, id = ");
        try {
            JSONObject jSONObject = new JSONObject(response.body().string()).getJSONObject("data");
            LogUtils.logDebug("live tab list request success, id = " + jSONObject);
            int iOptInt = jSONObject.optInt("code", 0);
            BaseDto baseDto = new BaseDto();
            baseDto.code = iOptInt;
            baseDto.flag = false;
            // optString gives "" when "msg" is absent.
            baseDto.message = jSONObject.optString("msg");
            this.val$liveData.postValue(baseDto);
        } catch (Exception e) {
            // Parse errors and network failures look the same to observers, since both have only
            // flag true.
            OrderPage orderPage = new OrderPage();
            orderPage.flag = true;
            this.val$liveData.postValue(orderPage);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.logDebug("live tab list request failed --- ");
        OrderPage orderPage = new OrderPage();
        orderPage.flag = true;
        this.val$liveData.postValue(orderPage);
    }
}
