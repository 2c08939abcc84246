/*
 * Handles the reply to a refund request for an OrderHistoryPresenter and posts the outcome to its
 * view through the presenter's handler. Code 0 calls onRefundSuccess, any other code calls
 * showError with it, and a reply that cannot be read calls showError(-1). A network failure is
 * only logged, so the view then gets no callback.
 */
package app.order;

import android.os.Handler;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class RefundCallback implements ApiClient.ResponseCallback {
    public final OrderHistoryPresenter presenter;

    public RefundCallback(OrderHistoryPresenter orderHistoryPresenter) {
        this.presenter = orderHistoryPresenter;
    }

    /**
     * No view callback here, unlike PayCallback, which shows error 0 on failure.
     */
    @Override public final void onFailure2() {
        LogUtils.writeLogLine("pay order usePayOrderRequest failed ---");
    }

    @Override public final void onSuccess(Response response) {
        LogUtils.writeLogLine("pay order usePayOrderRequest success ");
        try {
            String body = response.body().string();
            JSONObject json = new JSONObject(body);
            final JSONObject resultObject = json.getJSONObject("data");
            int code = resultObject.optInt("code", -1);

            // A missing code reads as -1 and takes the error branch.
            if (code == 0) {
                ((Handler) presenter.handler).post(new Runnable() {
                    public void run() {
                        ((OrderView) presenter.config).onRefundSuccess();
                    }
                });
                return;
            } else {
                ((Handler) presenter.handler).post(new Runnable() {
                    public void run() {
                        ((OrderView) presenter.config).showError(resultObject.optInt("code", -1));
                    }
                });
            }
        } catch (Exception e) {
            // Unlike PayCallback, parse errors report -1 to the view rather than reusing the
            // failure path's behavior.
            e.printStackTrace();
            ((Handler) presenter.handler).post(new Runnable() {
                public void run() {
                    ((OrderView) presenter.config).showError(-1);
                }
            });
        }
    }


}
