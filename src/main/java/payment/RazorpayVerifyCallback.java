/*
 * Reports the server's verdict on a Razorpay payment to the view, logging an analytics event on
 * the presenter's handler before each view call. A transport failure logs razor_failed_1 with the
 * reason. A data code of 0 logs razor_succ_1 and passes the account balance to onRazorpaySuccess.
 * Any other code logs razor_failed_2 with the code and message. Both failure paths hand the view
 * the Razorpay order id and PaymentData given at construction, not the server's code.
 */
package payment;

import android.os.Bundle;
import android.os.Handler;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import analytics.Analytics;

import com.razorpay.PaymentData;

import okhttp3.Response;

import org.json.JSONObject;

public final class RazorpayVerifyCallback implements ApiClient.ApiCallback {
    /**
     * orderId labels the analytics events and the success call; razorpayOrderId and paymentData go
     * back to the view on failure.
     */
    public final String orderId;
    public final PaymentData paymentData;
    public final RazorpayPresenter presenter;
    public final String razorpayOrderId;

    public RazorpayVerifyCallback(RazorpayPresenter razorpayPresenter, String orderId, PaymentData paymentData, String razorpayOrderId) {
        this.presenter = razorpayPresenter;
        this.orderId = orderId;
        this.paymentData = paymentData;
        this.razorpayOrderId = razorpayOrderId;
    }

    @Override
    public final void onFailure3(String reason) {
        LogUtils.writeLogLine("http master detail fail");
        ((Handler) this.presenter.handler).post(new Runnable() {
            @Override
            public final void run() {
                // The reason is recorded only in analytics.
                Bundle bundle = new Bundle();
                bundle.putString("error_reason", reason);
                bundle.putString("order_id", RazorpayVerifyCallback.this.orderId);
                Analytics.logEvent(bundle, "razor_failed_1");
                ((RazorpayView) RazorpayVerifyCallback.this.presenter.config).onRazorpayFailed(RazorpayVerifyCallback.this.razorpayOrderId, RazorpayVerifyCallback.this.paymentData);
            }
        });
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.writeLogLine("http master detail succ---");
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            // Final copies so the Runnable can read them; a data object without code gives -1.
            final int code = data.optInt("code", -1);
            // msg is empty, not null, when the field is absent.
            final String msg = data.optString("msg") == null ? "" : data.optString("msg");
            if (data.optInt("code", -1) == 0) {
                final String balance = data.optString("user_account_balance");
                ((Handler) this.presenter.handler).post(new Runnable() {
                    @Override
                    public final void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", RazorpayVerifyCallback.this.orderId);
                        Analytics.logEvent(bundle, "razor_succ_1");
                        ((RazorpayView) RazorpayVerifyCallback.this.presenter.config).onRazorpaySuccess(balance, RazorpayVerifyCallback.this.orderId);
                    }
                });
                // Returning here stops the failure post below from also running after a success.
                return;
            }
            ((Handler) this.presenter.handler).post(new Runnable() {
                @Override
                public final void run() {
                    // code and msg go to analytics only, since onRazorpayFailed takes neither.
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", RazorpayVerifyCallback.this.orderId);
                    bundle.putInt("code", code);
                    bundle.putString("msg", msg);
                    Analytics.logEvent(bundle, "razor_failed_2");
                    ((RazorpayView) RazorpayVerifyCallback.this.presenter.config).onRazorpayFailed(RazorpayVerifyCallback.this.razorpayOrderId, RazorpayVerifyCallback.this.paymentData);
                }
            });
        } catch (Exception ignored) {
        }
    }
}
