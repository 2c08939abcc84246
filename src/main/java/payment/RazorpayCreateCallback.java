/*
 * Turns the reply to a Razorpay order-creation request into one view call posted on the
 * presenter's handler. A transport failure reports onRazorpayCreateResult(false). A data code of 0
 * starts the payment with razorpay_order_id. Any other code, or a body that cannot be parsed,
 * reports onRazorpayCreateResult(true).
 */
package payment;

import android.os.Handler;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class RazorpayCreateCallback implements ApiClient.ResponseCallback {
    public final RazorpayPresenter presenter;

    public RazorpayCreateCallback(RazorpayPresenter razorpayPresenter) {
        this.presenter = razorpayPresenter;
    }

    @Override
    public final void onFailure2() {
        LogUtils.writeLogLine("http master detail fail");
        ((Handler) this.presenter.handler).post(new Runnable() {
            @Override
            public final void run() {
                ((RazorpayView) RazorpayCreateCallback.this.presenter.config).onRazorpayCreateResult(false);
            }
        });
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.writeLogLine("http master detail succ---");
        try {
            // A missing data object makes the next line throw, which the catch reports as a server
            // error.
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            if (data.optInt("code", -1) == 0) {
                // optString yields an empty string when the field is absent, and that value is
                // passed to the view without a check.
                final String razorpayOrderId = data.optString("razorpay_order_id");
                ((Handler) this.presenter.handler).post(new Runnable() {
                    @Override
                    public final void run() {
                        ((RazorpayView) RazorpayCreateCallback.this.presenter.config).startRazorpayPayment(razorpayOrderId);
                    }
                });
                // Returning here keeps the error post below from also running.
                return;
            }
            ((Handler) this.presenter.handler).post(new Runnable() {
                @Override
                public final void run() {
                    ((RazorpayView) RazorpayCreateCallback.this.presenter.config).onRazorpayCreateResult(true);
                }
            });
        } catch (Exception ignored) {
            ((Handler) this.presenter.handler).post(new Runnable() {
                @Override
                public final void run() {
                    ((RazorpayView) RazorpayCreateCallback.this.presenter.config).onRazorpayCreateResult(true);
                }
            });
        }
    }
}
