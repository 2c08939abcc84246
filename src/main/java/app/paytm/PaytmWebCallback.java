/*
 * Passes the web payment flow's result to PaytmPayment.onPaytmResult, which runs an immediate
 * status check, then logs the code and message under the order id.
 */
package app.paytm;

import android.os.Bundle;

import analytics.Analytics;

import app.payment4.PaymentCallback;

public final class PaytmWebCallback implements PaymentCallback {

    public final PaytmPayment payment;
    public final String orderId;

    public PaytmWebCallback(PaytmPayment payment, String orderId) {
        this.payment = payment;
        this.orderId = orderId;
    }

    @Override
    public void onWebSuccess(Bundle inResponse) {
        // A null bundle gives a null code and message, which onPaytmResult reports as error type
        // 10.
        String code = inResponse != null ? inResponse.getString("RESPCODE") : null;
        String msg = inResponse != null ? inResponse.getString("RESPMSG") : null;
        payment.onPaytmResult(code, msg);

        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("code", code);
        bundle.putString("msg", msg);
        Analytics.trackDevEvent(bundle, "paytm_web_success_dev");
    }
}
