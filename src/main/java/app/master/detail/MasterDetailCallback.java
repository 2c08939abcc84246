/*
 * Parses the master detail response and hands a QueueStatus built from the whole data object to
 * MasterDetailView.showMasterDetail. A nonzero code, a transport failure or a parse exception all
 * end in showLoadFailed. The presenter provides the Handler and the view through its handler and
 * config fields.
 */
package app.master.detail;

import android.os.Handler;

import api.model.QueueStatus;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Loads master detail. Every outcome, including an exception, is posted to the presenter's Handler
 * before the view is touched.
 */
public class MasterDetailCallback implements ApiClient.ResponseCallback {

    /**
     * Source of the Handler used for posting and of the view, reached through config.
     */
    public final MasterDetailPresenter presenter;


    public MasterDetailCallback(MasterDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure2() {
        // Transport failures are logged here; parse failures reach this method after their own log
        // line, so they log twice.
        LogUtils.writeLogLine("http master detail fail");

        ((Handler) presenter.handler).post(new Runnable() {
            @Override
            public void run() {
                ((MasterDetailView) presenter.config).showLoadFailed();
            }
        });
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.writeLogLine("http master detail succ---");

        try {
            // An unreadable body or a missing data object throws here, and the catch below reports
            // a load failure.
            JSONObject dataJson = new JSONObject(response.body().string()).optJSONObject("data");
            // A missing code reads as -1 and is treated as a failure.
            int code = dataJson.optInt("code", -1);
            if(code == 0) {
                // Built from the whole data object rather than a nested one, and declared final so
                // the posted runnable can capture it.
                final QueueStatus model = QueueStatus.fromJson(dataJson);
                ((Handler) presenter.handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((MasterDetailView) presenter.config).showMasterDetail(model);
                    }
                });
            } else {
                ((Handler) presenter.handler).post(new Runnable() {
                    @Override
                    public void run() {
                        ((MasterDetailView) presenter.config).showLoadFailed();
                    }
                });
            }

        } catch (Exception e) {
            // Logged separately so parse failures can be told apart from transport failures in the
            // log.
            LogUtils.writeLogLine("http master detail parse fail");
            onFailure2();
        }
    }
}
