/*
 * Handles the reply to the profile edit request and reports it through LoginManager's main-thread
 * handler. On code 0 it takes the session's current user info, or a new one, and copies the
 * nickname and avatar from the reply's user_info into it. It then posts that object to onSuccess;
 * any other code, an exception or a network failure ends in onFailure.
 */
package app.login2;

import app.live.util.LogUtils;
import app.user.events.UserEditRequestCallback;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import user.info.UserCoreInfo;

public final class LoginProfileCallback implements ApiClient.ApiCallback {

    public final LoginManager loginManager;
    public final LoginManager.ResultCallback2 callback;


    /**
     * The UserEditRequestCallback is stored as a ResultCallback2, so that type must extend it.
     */
    public LoginProfileCallback(LoginManager loginManager, UserEditRequestCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            String json = response.body().string();
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            // A missing code reads as -1 and takes the failure branch.
            final int err = jsonObject.optInt("code", -1);

            if (err == 0) {
                JSONObject jsonObject_user_info = jsonObject.optJSONObject("user_info");
                // Name and avatar are written onto the object getUserInfo returns, or onto a new
                // UserCoreInfo when it returns null.
                UserCoreInfo userInfo = com.bumptech.glide.manager.SessionHelper.getUserInfo();

                if (userInfo == null) {
                    userInfo = new UserCoreInfo();
                }

                if (jsonObject_user_info != null) {
                    // optString gives an empty string for a missing key, so a user_info without
                    // nickname leaves userName empty.
                    userInfo.userName = jsonObject_user_info.optString("nickname");
                    userInfo.avatar = jsonObject_user_info.optString("avatar");
                }
                final UserCoreInfo finalUserInfo = userInfo;
                loginManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (finalUserInfo != null && callback != null)
                                callback.onSuccess(finalUserInfo);
                        } catch (Exception e) {

                        }
                    }
                });

            } else {
                // A nonzero code goes to onFailure rather than onError, so the code itself does
                // not reach the caller.
                loginManager.postFailure(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginManager.postFailure(callback);
        }
    }

    @Override
    public void onFailure3(String errMsg) {

        // The message is only logged; the caller gets onFailure, and any exception from posting is
        // printed.
        LogUtils.logDebug("async network failed, donot ask me why\uff0c " + errMsg);
        try {
            loginManager.postFailure(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
