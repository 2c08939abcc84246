/*
 * Turns the response of a PhonePe order request into a PhonePeOrder posted to a LiveData. On
 * request failure, or any exception while reading or parsing, it posts an order with flag true and
 * no other fields set. On success it copies code, merchantTransactionId as orderRef and intentUrl
 * from the "data" object. It also stores the constructor's orderId in orderStatus.
 */
package app.norveria.callback;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import live.recharge.PhonePeOrder;

import okhttp3.Response;

import org.json.JSONObject;

public final class PhonePeOrderCallback implements ApiClient.ResponseCallback {

    /**
     * Order id known before the request; only the success result carries it, in orderStatus.
     */
    public final String orderId;
    public final MutableLiveData resultLiveData;

    public PhonePeOrderCallback(MutableLiveData liveData, String orderId) {
		this.orderId = orderId;
		this.resultLiveData = liveData;
	}

    @Override
    public void onFailure() {
        LogUtils.writeLogLine("live payment, requestPhonePeOrder request failed --- id = ");
        PhonePeOrder phonePeOrder = new PhonePeOrder();
        phonePeOrder.flag = true;
        resultLiveData.postValue(phonePeOrder);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // The body is read once into a string and reused for logging and parsing, because an
            // OkHttp response body can only be consumed once.
            String body = response.body().string();
            LogUtils.writeLogLine("live payment requestPhonePeOrder, json = " + body);
            // A missing "data" object throws and a failure is posted.
            JSONObject data = new JSONObject(body).getJSONObject("data");
            int code = data.optInt("code");
            PhonePeOrder phonePeOrder = new PhonePeOrder();
            phonePeOrder.code = code;
            phonePeOrder.orderRef = (data.optString("merchantTransactionId"));
            phonePeOrder.intentUrl = (data.optString("intentUrl"));
            phonePeOrder.orderStatus = (orderId);
            resultLiveData.postValue(phonePeOrder);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure();
        }
    }
}
