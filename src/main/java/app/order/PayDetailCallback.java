package app.order;

import androidx.lifecycle.MutableLiveData;

import api.model.PaymentOrderPage;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts the parsed payment order page to liveData.
 */
public final class PayDetailCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public PayDetailCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    /**
     * A failure posts an empty PaymentOrderPage rather than nothing, so observers still get an
     * update.
     */
    @Override public final void onFailure2() {
        LogUtils.writeLogLine("pay order usePayOrderRequest failed ---");
        PaymentOrderPage paymentOrderPage = new PaymentOrderPage();
        liveData.postValue(paymentOrderPage);
    }

    @Override public final void onSuccess(Response response) {
        LogUtils.writeLogLine("pay order usePayOrderRequest success ");
        try {
            String helper = response.body().string();
            JSONObject localObject = new JSONObject(helper);
            JSONObject localJSONObject = localObject.getJSONObject("data");
            PaymentOrderPage paymentOrderPage = PaymentOrderPage.fromJson(localJSONObject);
            liveData.postValue(paymentOrderPage);
        } catch (Exception paramResponse) {
            paramResponse.printStackTrace();
            onFailure2();
        }
    }
}
