/*
 * Reports the server's verdict on a Paytm order to the view, logging one analytics event per
 * outcome on the presenter's handler before the view call. A transport failure gives code -1 and
 * event paytm_failed_1. A data code of 0 gives onPaytmSuccess with the account balance. Any other
 * code gives paytm_failed_2 and onPaytmFailed with that code and message. A reply that cannot be
 * parsed gives code -2. The order id, package id and tab index are fixed at construction, so each
 * result can be matched to the purchase that started it.
 */
package payment;

import android.os.Bundle;
import android.os.Handler;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import analytics.Analytics;

import okhttp3.Response;

import org.json.JSONObject;

public final class PaytmVerifyCallback implements ApiClient.ApiCallback {
    /**
     * These are captured when the check starts; packageId reaches the view only on the failure
     * paths.
     */
    public final String orderId;
    public final int packageId;
    public final PaytmPresenter presenter;
    public final int tabIndex;

    public PaytmVerifyCallback(PaytmPresenter paytmPresenter, String orderId, int packageId, int tabIndex) {
        this.presenter = paytmPresenter;
        this.orderId = orderId;
        this.packageId = packageId;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onFailure3(String reason) {
        LogUtils.writeLogLine("http master detail fail");
        ((Handler) this.presenter.handler).post(new Runnable() {
            @Override
            public final void run() {
                // The reason goes only into analytics; the view receives -1 and an empty message.
                Bundle bundle = new Bundle();
                bundle.putString("error_reason", reason);
                bundle.putString("order_id", PaytmVerifyCallback.this.orderId);
                Analytics.logEvent(bundle, "paytm_failed_1");
                ((PaytmView) PaytmVerifyCallback.this.presenter.config).onPaytmFailed(-1, PaytmVerifyCallback.this.packageId, PaytmVerifyCallback.this.tabIndex, PaytmVerifyCallback.this.orderId, "");
            }
        });
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.writeLogLine("http master detail succ---");
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            // Kept as final locals so the posted Runnable can read them. A data object without
            // code yields -1 here, which the view cannot tell from a transport failure; only the
            // analytics event differs (paytm_failed_2 instead of paytm_failed_1).
            final int code = data.optInt("code", -1);
            // msg ends up empty rather than null when the field is missing.
            final String msg = data.optString("msg") == null ? "" : data.optString("msg");
            if (data.optInt("code", -1) == 0) {
                final String balance = data.optString("user_account_balance");
                ((Handler) this.presenter.handler).post(new Runnable() {
                    @Override
                    public final void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", PaytmVerifyCallback.this.orderId);
                        Analytics.logEvent(bundle, "paytm_succ_1");
                        ((PaytmView) PaytmVerifyCallback.this.presenter.config).onPaytmSuccess(PaytmVerifyCallback.this.tabIndex, balance, PaytmVerifyCallback.this.orderId);
                    }
                });
                return;
            }
            LogUtils.writeLogLine("maytm code = " + data.optInt("code", -1));
            ((Handler) this.presenter.handler).post(new Runnable() {
                @Override
                public final void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", PaytmVerifyCallback.this.orderId);
                    bundle.putInt("code", code);
                    bundle.putString("msg", msg);
                    Analytics.logEvent(bundle, "paytm_failed_2");
                    ((PaytmView) PaytmVerifyCallback.this.presenter.config).onPaytmFailed(code, PaytmVerifyCallback.this.packageId, PaytmVerifyCallback.this.tabIndex, PaytmVerifyCallback.this.orderId, msg);
                }
            });
        } catch (Exception ignored) {
            ((Handler) this.presenter.handler).post(new Runnable() {
                @Override
                public final void run() {
                    // Code -2 marks a body that could not be read or parsed, including one with no
                    // data object.
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", PaytmVerifyCallback.this.orderId);
                    bundle.putInt("code", -2);
                    Analytics.logEvent(bundle, "paytm_failed_2");
                    ((PaytmView) PaytmVerifyCallback.this.presenter.config).onPaytmFailed(-2, PaytmVerifyCallback.this.packageId, PaytmVerifyCallback.this.tabIndex, PaytmVerifyCallback.this.orderId, "");
                }
            });
        }
    }
}
