/*
 * Turns the reply to a payment detail request into a PaymentOrderPage posted to the given
 * LiveData. postValue can be called from the network thread; LiveData delivers the value to
 * observers on the main thread. Failure and unreadable replies both post a freshly built, empty
 * page, so observers always get a value and must tell failure apart by its contents.
 */
package app.order;

import androidx.lifecycle.MutableLiveData;

import api.model.PaymentOrderPage;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class PayDetailCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public PayDetailCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override public final void onFailure2() {
        LogUtils.writeLogLine("pay order usePayOrderRequest failed ---");
        PaymentOrderPage paymentOrderPage = new PaymentOrderPage();
        liveData.postValue(paymentOrderPage);
    }

    @Override public final void onSuccess(Response response) {
        LogUtils.writeLogLine("pay order usePayOrderRequest success ");
        try {
            String body = response.body().string();
            JSONObject json = new JSONObject(body);
            JSONObject data = json.getJSONObject("data");
            // Built from the data object alone; the reply's outer fields are not read.
            PaymentOrderPage paymentOrderPage = PaymentOrderPage.fromJson(data);
            liveData.postValue(paymentOrderPage);
        } catch (Exception e) {
            e.printStackTrace();
            // The trace is printed and then the failure path posts an empty page instead.
            onFailure2();
        }
    }
}
