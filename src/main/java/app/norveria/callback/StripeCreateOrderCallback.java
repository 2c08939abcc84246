/*
 * Turns the create-order response into a PaymentIntent on a LiveData. The intent is parsed from
 * the "data" object with flag false and payState 2, or, on request failure or any parse exception,
 * it is a blank one with flag true and payState 1.
 */
package app.norveria.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.PaymentIntent;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class StripeCreateOrderCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData resultLiveData;

    public StripeCreateOrderCallback(MutableLiveData liveData) {
		this.resultLiveData = liveData;
	}

    @Override
    public void onFailure() {
        PaymentIntent paymentIntent = new PaymentIntent();
        paymentIntent.flag = true;
        paymentIntent.payState = 1;
        resultLiveData.postValue(paymentIntent);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // A missing "data" object or invalid JSON throws here, and the failure result is
            // posted instead.
            PaymentIntent paymentIntent = PaymentIntent.fromJson(new JSONObject(response.body().string()).getJSONObject("data"));
            paymentIntent.flag = false;
            paymentIntent.payState = 2;
            resultLiveData.postValue(paymentIntent);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure();
        }
    }
}
