/*
 * Parses the quick-reply notice reply into a LabelEntry and posts it to the callback on the main
 * thread. The entry is built from quick_reply_info before the code is checked. So on code 0 the
 * caller gets an entry even when that object is absent, with default field values. Other codes go
 * to onError, and network or parse errors go to onFailure.
 */
package app.login2;

import api.model.LabelEntry;

import app.live.util.LogUtils;
import app.master.home2.ShortcutUpdateCallback;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class NoticeListCallback implements ApiClient.ResponseCallback {

    public final LoginManager loginManager;
    public final LoginManager.ResultCallback2 callback;

    /**
     * The ShortcutUpdateCallback is stored as a ResultCallback2, so that type must extend it.
     */
    public NoticeListCallback(LoginManager loginManager, ShortcutUpdateCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onFailure2() {
        loginManager.postFailure(callback);
    }

    @Override
    public void onSuccess(Response response) {

        LogUtils.writeLogLine("live masterNoticeListRequest success, masterid = ");

        try {
            String json = response.body().string();
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");

            JSONObject noticeInfo = jsonObject.optJSONObject("quick_reply_info");
            final LabelEntry entry = new LabelEntry();
            if (noticeInfo != null) {

                // id becomes sortOrder and content becomes label; without quick_reply_info both
                // keep their defaults.
                entry.sortOrder = noticeInfo.optInt("id");
                entry.label = noticeInfo.optString("content");
                noticeInfo.optInt("group_type");
            }

            // A missing code reads as -1 and is delivered through onError.
            final int err = jsonObject.optInt("code", -1);
            if (err == 0) {
                loginManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null)
                                callback.onSuccess(entry);
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                loginManager.postError(err, callback);
            }
        } catch (Exception e) {
            // Invalid JSON or a missing data object ends in onFailure.
            e.printStackTrace();
            loginManager.postFailure(callback);

        }
    }
}
