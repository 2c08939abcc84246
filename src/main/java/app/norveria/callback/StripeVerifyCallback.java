/*
 * Turns the verify-status response into a PaymentIntent on a LiveData. Success parses the "data"
 * object and sets flag false, payState 6 and the current time in timestamp. A request failure, or
 * any exception while reading or parsing, posts a blank intent with flag true, payState 7 and the
 * order id. Such exceptions are also appended to the error log before the failure is posted.
 */
package app.norveria.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.PaymentIntent;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import audio.LogHelper;

import okhttp3.Response;

import org.json.JSONObject;

public final class StripeVerifyCallback implements ApiClient.ResponseCallback {

    /**
     * Kept for the failure result. On success the intent holds only what fromJson reads.
     */
    public final String orderId;
    public final MutableLiveData resultLiveData;

    public StripeVerifyCallback(MutableLiveData liveData, String orderId) {
		this.orderId = orderId;
		this.resultLiveData = liveData;
	}

    @Override
    public void onFailure() {
        LogUtils.writeLogLine("live pay , verifyPaypalSDKOrder request failed --- id = ");
        PaymentIntent paymentIntent = new PaymentIntent();
        paymentIntent.flag = true;
        paymentIntent.payState = 7;
        paymentIntent.orderId = orderId;
        resultLiveData.postValue(paymentIntent);
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.writeLogLine("live pay , v success, id = ");
        try {
            String jsonStr = response.body().string();
            PaymentIntent paymentIntent = PaymentIntent.fromJson(new JSONObject(jsonStr).getJSONObject("data"));
            paymentIntent.flag = false;
            paymentIntent.payState = 6;
            // Milliseconds since the epoch, taken when the success result is built.
            paymentIntent.timestamp = System.currentTimeMillis();
            LogUtils.writeLogLine("live pay , verifyStripeOrder success 222 ");
            resultLiveData.postValue(paymentIntent);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.appendErrorAndLog(e, new StringBuilder().append("live pay , verifyStripeOrder exception = "));
            onFailure();
        }
    }
}
