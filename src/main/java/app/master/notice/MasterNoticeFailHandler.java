/*
 * Reads the data object with getJSONObject, logs it, and builds SubscribeInfo before looking at
 * the code. A parse exception therefore ends in onComplete even when the code is nonzero. Each
 * outcome reaches the callback through manager.mainHandler, so callback methods run on the main
 * thread.
 */
package app.master.notice;

import app.live.subscribe.SubscribeInfo;
import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;


/**
 * Used with a NoticeManager.NoticeCallback. Code 0 delivers the parsed SubscribeInfo to
 * onResult, other codes call onError, and transport or parse failures call onComplete.
 */
public class MasterNoticeFailHandler implements ApiClient.ResponseCallback {
    /**
     * May be null; each delivery path checks it before calling.
     */
    public final NoticeManager.NoticeCallback callback;
    /**
     * Provides mainHandler and postCallback for each delivery path.
     */
    public final NoticeManager manager;

    public MasterNoticeFailHandler(NoticeManager manager, NoticeManager.NoticeCallback callback) {

        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("=====live masterNoticeListRequest fail, masterid = ");
        // Posts a runnable that itself posts a CompleteRunnable, so onComplete runs two
        // main-looper turns after the failure.
        manager.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    manager.postCallback(callback);

                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void onSuccess(Response response) {

        try {
            // getJSONObject throws when data is missing, and that case goes to the catch, which
            // ends in onComplete.
            JSONObject dataJson = new JSONObject(response.body().string()).getJSONObject("data");

            LogUtils.writeLogLine("=====live masterNoticeListRequest success, masterid = " + dataJson);
            int code = -1;
            code = dataJson.optInt("code", -1);
            // Parsed before the code check, so even an error response must parse cleanly to reach
            // onError.
            final SubscribeInfo info = SubscribeInfo.parse(dataJson);
            if (code == 0) {

                manager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null) {
                                // Passed as the Serializable result, so SubscribeInfo has to
                                // implement Serializable.
                                callback.onResult(info);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                manager.mainHandler.post(new ErrorRunnable(callback, code));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Posts onComplete directly from the network callback's thread, one turn sooner than
            // the transport-failure path.
            manager.postCallback(callback);

        }
    }
}
