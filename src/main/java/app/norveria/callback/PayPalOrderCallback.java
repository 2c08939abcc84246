/*
 * Turns the response of a PayPal order request into a ServiceNote posted to a LiveData. A failed
 * request, or any exception while reading the body, posts a note with flag true and code2 1. A
 * parsed response posts flag false and code2 2, with the code, approve URL and order id taken from
 * the "data" object.
 */
package app.norveria.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.ServiceNote;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts through postValue, so both callbacks may run off the main thread. Observers receive the
 * value on the main thread.
 */
public final class PayPalOrderCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData resultLiveData;

    public PayPalOrderCallback(MutableLiveData liveData) {
		this.resultLiveData = liveData;
	}

    @Override
    public void onFailure() {
        LogUtils.writeLogLine("live payment, requestPaypalCCTOrder request failed --- id = ");
        ServiceNote paypalOrder = new ServiceNote();
        paypalOrder.flag = true;
        paypalOrder.code2 = 1;
        resultLiveData.postValue(paypalOrder);
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.writeLogLine("payment, requestPaypalToken success, id = ");
        try {
            // getJSONObject throws when "data" is missing, which lands in the catch, and then
            // the failure result is posted.
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            ServiceNote paypalOrder = new ServiceNote();
            if (data != null) {
                int code = data.optInt("code");
                String approveUrl = data.optString("approve_url");
                String orderId = data.optString("order_id");
                data.optString("user_account_balance");
                paypalOrder.code = code;
                paypalOrder.label = approveUrl;
                paypalOrder.hint = orderId;
            }
            // flag false and code2 2 mark success. onFailure uses flag true and code2 1.
            paypalOrder.flag = false;
            paypalOrder.code2 = 2;
            resultLiveData.postValue(paypalOrder);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure();
        }
    }
}
