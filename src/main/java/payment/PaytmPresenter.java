/*
 * Starts the server check of a Paytm order's transaction status. It logs an analytics event first,
 * then passes the package and tab through to PaytmVerifyCallback, which reports the outcome to the
 * view.
 */
package payment;

import android.os.Bundle;

import app.util5.ApiClient;
import analytics.Analytics;

import java.util.HashMap;

import jose.JwsConfig;

public final class PaytmPresenter extends JwsConfig {
    public PaytmPresenter(PaytmView paytmView) {
        super(paytmView);
    }

    public final void checkOrderStatus(int packageId, int tabIndex, String orderId) {
        HashMap params = new HashMap<>(java.util.Collections.singletonMap("order_id", orderId));
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        Analytics.logEvent(bundle, "paytm_verify_1");
        ApiClient.getWithCallback(ApiClient.buildSignedUrl("/Paytmv2/check_order_transaction_status", params), false, new PaytmVerifyCallback(this, orderId, packageId, tabIndex));
    }
}
