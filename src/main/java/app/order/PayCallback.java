/*
 * Handles the reply to a payment request made for an OrderHistoryPresenter and posts the outcome
 * to its view through the presenter's handler. Code 0 calls onPaySuccess and any other code calls
 * showError with it. A network failure shows error 0, and so does a reply that cannot be read,
 * because the catch falls back to onFailure2.
 */
package app.order;

import android.os.Handler;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class PayCallback implements ApiClient.ResponseCallback {
    /**
     * Supplies both the handler used for posting and the config field cast to OrderView.
     */
    public final OrderHistoryPresenter presenter;


    public PayCallback(OrderHistoryPresenter orderHistoryPresenter) {
        presenter = orderHistoryPresenter;
    }

    @Override public final void onFailure2() {
        LogUtils.writeLogLine("pay order usePayOrderRequest failed ---");
        ((Handler) presenter.handler).post(new Runnable() {
            public void run() {
                ((OrderView) presenter.config).showError(0);
            }
        });
    }

    @Override public final void onSuccess(Response response) {
        LogUtils.writeLogLine("pay order usePayOrderRequest success ");
        try {
            String body = response.body().string();
            JSONObject json = new JSONObject(body);
            final JSONObject resultObject = json.getJSONObject("data");
            int code = resultObject.optInt("code", -1);

            // A reply whose data lacks a code reads as -1 and takes the error branch.
            if (code == 0) {
                ((Handler) presenter.handler).post(new Runnable() {
                    public void run() {
                        ((OrderView) presenter.config).onPaySuccess();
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
            e.printStackTrace();
            // Routes parse errors through the failure path, so the view sees code 0, the same as a
            // network failure.
            onFailure2();
        }
    }
}
