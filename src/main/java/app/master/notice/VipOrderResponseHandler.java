/*
 * Handles a VIP order response. It reads data with getJSONObject, logs it, and parses
 * data.user_subcribe_status into MasterInfo before checking the code. Code 0 passes the MasterInfo
 * to onResult, other codes go to onError, and transport or parse failures go to onComplete. Every
 * callback call is posted to manager.mainHandler.
 */
package app.master.notice;

import app.live.subscribe.MasterInfo;
import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import evderex.PlusBuySubscribeCallback;

public class VipOrderResponseHandler implements ApiClient.ResponseCallback {
    public final NoticeManager.NoticeCallback callback;
    public final NoticeManager manager;

    /**
     * The PlusBuySubscribeCallback is stored as a NoticeCallback, so it must extend
     * NoticeManager.NoticeCallback.
     */
    public VipOrderResponseHandler(NoticeManager manager, PlusBuySubscribeCallback callback) {

        this.manager = manager;
        this.callback = callback;

    }

    @Override
    public void onFailure2() {

        // A transport failure posts a runnable that posts CompleteRunnable, so onComplete comes
        // two main-looper turns later.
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
            JSONObject dataJson = new JSONObject(response.body().string()).getJSONObject("data");

            LogUtils.writeLogLine("=====live requestVipOrderCreate success, masterid = " + dataJson);
            int code = -1;
            code = dataJson.optInt("code", -1);

            // A missing user_subcribe_status gives null to MasterInfo.parse; this happens before
            // the code check, so that parse also runs for error codes.
            final MasterInfo info = MasterInfo.parse(dataJson.optJSONObject("user_subcribe_status"));
            if (code == 0) {

                manager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            if (callback != null) {
                                // Passed as a Serializable, so MasterInfo has to implement
                                // Serializable.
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
            // Parse exceptions, including a missing data object, end in a single posted
            // onComplete.
            manager.postCallback(callback);
        }


    }
}
