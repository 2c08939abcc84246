/*
 * Turns the reply to a Paytm order-creation request into one call on the view, posted through the
 * presenter's handler. A transport failure reports onPaytmTokenResult(false). A reply whose data
 * code is 0 and carries both order_id and txn_token starts the payment. Every other reply,
 * including one that cannot be parsed, reports onPaytmTokenResult(true). The view is only touched
 * inside the posted Runnables, not in the network callback itself.
 */
package payment;

import android.os.Handler;
import android.text.TextUtils;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import audio.LogHelper;

public final class PaytmCreateCallback implements ApiClient.ResponseCallback {
    public final PaytmPresenter presenter;

    public PaytmCreateCallback(PaytmPresenter paytmPresenter) {
        this.presenter = paytmPresenter;
    }

    @Override
    public final void onFailure2() {
        LogUtils.writeLogLine("http paytm crate fail");
        ((Handler) this.presenter.handler).post(new Runnable() {
            @Override
            public final void run() {
                ((PaytmView) PaytmCreateCallback.this.presenter.config).onPaytmTokenResult(false);
            }
        });
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            // If the body has no data object, optJSONObject yields null and the next line throws,
            // so the catch reports it as a server error.
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            if (data.optInt("code", -1) == 0) {
                final String orderId = data.optString("order_id");
                final String txnToken = data.optString("txn_token");
                final String amount = data.optString("amount");
                // payment_id falls back to 0 when absent, while the string fields fall back to
                // empty strings.
                final int paymentId = data.optInt("payment_id");
                ((Handler) this.presenter.handler).post(new Runnable() {
                    @Override
                    public final void run() {
                        // A success code without an order id or a token cannot start a payment, so
                        // it is reported like a server error.
                        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(txnToken)) {
                            ((PaytmView) PaytmCreateCallback.this.presenter.config).onPaytmTokenResult(true);
                            return;
                        }
                        ((PaytmView) PaytmCreateCallback.this.presenter.config).startPaytmPayment(paymentId, orderId, txnToken, amount);
                    }
                });
                return;
            }
            ((Handler) this.presenter.handler).post(new Runnable() {
                @Override
                public final void run() {
                    ((PaytmView) PaytmCreateCallback.this.presenter.config).onPaytmTokenResult(true);
                }
            });
        } catch (Exception e) {
            ((Handler) this.presenter.handler).post(new Runnable() {
                @Override
                public final void run() {
                    ((PaytmView) PaytmCreateCallback.this.presenter.config).onPaytmTokenResult(true);
                }
            });
            LogHelper.appendErrorAndLog(e, new StringBuilder("paytm e = "));
        }
    }
}
