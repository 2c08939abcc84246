/*
 * Handles the response to MasterDetailPresenter.createQueueOrder. Code 0 turns
 * data.queue_order_info into a CallOrderStatus for showQueueOrder, and each view call is posted to
 * the presenter's Handler. It shares MasterDetailView with MasterDetailCallback, but reports
 * errors through showError rather than showLoadFailed.
 */
package app.master.detail;

import android.os.Handler;

import api.model.CallOrderStatus;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fetches the queue order for the master detail screen. Errors reach showError with the server
 * code, or with -1 on a transport or parse failure.
 */
public class QueueOrderCallback implements ApiClient.ResponseCallback {

    /**
     * Supplies the Handler and, through config, the MasterDetailView.
     */
    public final MasterDetailPresenter presenter;


    public QueueOrderCallback(MasterDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("http master detail fail");

        ((Handler) presenter.handler).post(new Runnable() {
            @Override
            public void run() {
                ((MasterDetailView) presenter.config).showError(-1);
            }
        });
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.writeLogLine("http master detail succ---");

        try {
            JSONObject dataJson = new JSONObject(response.body().string()).optJSONObject("data");
            // Final so the error runnable can capture it; a missing code reads as -1, the same
            // value a transport failure sends.
            final int code = dataJson.optInt("code", -1);
            if(code == 0) {
                // optJSONObject yields null when queue_order_info is missing, and that null goes
                // to CallOrderStatus.fromJson.
                final CallOrderStatus model = CallOrderStatus.fromJson(dataJson.optJSONObject("queue_order_info"));
                ((Handler) presenter.handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((MasterDetailView) presenter.config).showQueueOrder(model);
                    }
                });
            } else {
                ((Handler) presenter.handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((MasterDetailView) presenter.config).showError(code);
                    }
                });
            }

        } catch (Exception e) {
            // A parse exception is logged, then reported through onFailure2 as -1.
            LogUtils.writeLogLine("http master detail parse fail");
            onFailure2();
        }
    }
}
