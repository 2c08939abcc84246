/*
 * Handles a notice-style request whose success carries no payload. Code 0 calls onResult with 0,
 * other codes call onError, and transport or parse failures call onComplete. Every call goes
 * through manager.mainHandler.
 */
package app.master.notice;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import evderex.VipRemoveCallback;

public class MasterNoticeResponseHandler implements ApiClient.ResponseCallback {
    public final NoticeManager.NoticeCallback callback;
    public final NoticeManager manager;

    /**
     * Accepts a VipRemoveCallback and stores it in a NoticeCallback field, so that type must
     * extend NoticeManager.NoticeCallback.
     */
    public MasterNoticeResponseHandler(NoticeManager manager, VipRemoveCallback callback) {

        this.manager = manager;
        this.callback = callback;

    }

    @Override
    public void onFailure2() {

        // The extra post delays onComplete by one more main-looper turn than the catch path below.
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
            // A missing data object throws here and is reported as onComplete.
            JSONObject dataJson = new JSONObject(response.body().string()).getJSONObject("data");

            LogUtils.writeLogLine("=====live masterNoticeListRequest success, masterid = " + dataJson);
            int code = -1;
            code = dataJson.optInt("code", -1);
            if (code == 0) {

                manager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null) {
                                // The int 0 is boxed to an Integer, which satisfies the
                                // Serializable parameter.
                                callback.onResult(0);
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
            // Parse failures post CompleteRunnable once, directly.
            manager.postCallback(callback);
        }


    }
}
