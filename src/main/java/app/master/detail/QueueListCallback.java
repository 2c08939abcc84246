/*
 * Parses the queue list response: code 0 turns data.queue_list into a CallOrderStatus for
 * QueueListView.showQueueList. Any other code, a transport failure or a parse exception shows
 * showLoadFailed. Every view call is posted to the presenter's Handler, so the view is only
 * touched on that Handler's thread.
 */
package app.master.detail;

import android.os.Handler;

import api.model.CallOrderStatus;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public class QueueListCallback implements ApiClient.ResponseCallback {

    /**
     * Supplies the Handler and, through config, the QueueListView.
     */
    public final QueueListPresenter presenter;


    public QueueListCallback(QueueListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("http master detail fail");

        ((Handler) presenter.handler).post(new Runnable() {
            @Override
            public void run() {
                ((QueueListView) presenter.config).showLoadFailed();
            }
        });
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.writeLogLine("http master detail succ---");

        try {
            // Exceptions while reading the body are caught below and end in showLoadFailed.
            JSONObject dataJson = new JSONObject(response.body().string()).optJSONObject("data");
            // A missing code reads as -1 and goes to showLoadFailed.
            int code = dataJson.optInt("code", -1);
            if(code == 0) {
                // optJSONObject yields null when queue_list is absent, and that null is passed on
                // to CallOrderStatus.fromJson.
                final CallOrderStatus model = CallOrderStatus.fromJson(dataJson.optJSONObject("queue_list"));
                ((Handler) presenter.handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((QueueListView) presenter.config).showQueueList(model);
                    }
                });
            } else {
                ((Handler) presenter.handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((QueueListView) presenter.config).showLoadFailed();
                    }
                });
            }

        } catch (Exception e) {
            // Unlike MasterDetailCallback, no parse-specific line is logged before falling back to
            // onFailure2.
            onFailure2();

        }
    }
}
