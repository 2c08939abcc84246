/*
 * Sends login, logout and profile requests and turns their replies into ResultCallback2 calls on
 * the main thread. Each request goes through ApiClient with a response object that holds this
 * manager. That object parses the reply's "data" JSON and posts success, a server error code or a
 * failure through the shared main-looper handler, using postError, postFailure or its own
 * runnables. getInstance returns the single shared instance.
 */
package app.login2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import api.model.UserRequestDto;

import app.device.DeviceInfo;
import app.user.events.UserEditRequestCallback;
import app.util2.AppUtils;
import app.util2.PrefsHelper;
import app.util5.ApiClient;
import app.util5.LogoutHelper;


import java.io.File;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

import user.info.UserCoreInfo;

public final class LoginManager {
    /**
     * Bound to the main looper, so every runnable posted here, and with it every ResultCallback2
     * call made from them, runs on the UI thread.
     */
    public Handler handler;
    public static LoginManager instance;

    /**
     * Creates the instance lazily; synchronized so two threads calling at once cannot build two
     * managers.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public LoginManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sends master_id in a signed GET, and LogoutCallback reports the outcome.
     */
    public void logoutMaster(int masterId, final ResultCallback2 callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("master_id", String.valueOf(masterId));

        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Astrology/astrology_master_login_out", params), new LogoutCallback(this, callback));
    }


    /**
     * Wraps the code in an ErrorNotifyRunnable so onError runs on the main thread.
     */
    public void postError(int errorCode, ResultCallback2 callback) {
        handler.post(new ErrorNotifyRunnable(callback, errorCode));
    }

    /**
     * Like postError but calls onFailure; the response callbacks use it for network and parse
     * failures.
     */
    public void postFailure(ResultCallback2 callback) {
        handler.post(new FailureRunnable(callback));
    }

    /**
     * Builds the signed login GET for the user's provider, and LoginResponseCallback reports the
     * result.
     */
    public void loginWithThirdParty(UserRequestDto userRequest, ResultCallback2 callback) {

        HashMap<String, String> params = new HashMap<>();


        // login type 1 is Facebook, 2 is Google
        final String url;
        if (userRequest.type == 1) {
            params.put("facebook_id", userRequest.id);
            url = "/Usercenter/facebook_login_callback";
        } else if (userRequest.type == 2) {
            params.put("google_id", userRequest.id);
            url = "/Usercenter/google_login_callback";

        } else {

            url = "";
        }


        // A stored deeplink type is sent once and then cleared, so only the next login carries it;
        // when none is stored, "0" is sent.
        final String deeplinkType = PrefsHelper.getString("deeplink_type");

        if (!TextUtils.isEmpty(deeplinkType)) {
            params.put("deeplink_type", deeplinkType);
            PrefsHelper.putString("deeplink_type", "");
        } else {
            params.put("deeplink_type", "0");
        }
        params.put("firebase_id", userRequest.firebaseId);
        params.put("avatar", userRequest.avatar);
        params.put("email", userRequest.email);
        params.put("name", userRequest.name);
        params.put("clevertap_id","");
        // The same timestamp is sent as a parameter and hashed into the token, after the device id
        // and before a fixed salt.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("timestamp", timestamp);
        String md5 = AppUtils.md5(DeviceInfo.getUtdid() + timestamp + "YOUR_TOKEN_SALT");
        params.put("token", md5);

        // The Firebase id sent with this login is cached in preferences.
        PrefsHelper.putString("sp_login_fcm_token_cache", userRequest.firebaseId);

        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl(url, params), new LoginResponseCallback(this, callback));
    }

    /**
     * Saves the edited profile as a multipart post; the avatar goes along only when one is given.
     * The reply reaches callback through LoginProfileCallback.
     */
    public void editProfile(String nickName, File avatar, String birthday, int gender, UserEditRequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", nickName);
        params.put("birthday", birthday);
        params.put("gender", String.valueOf(gender));
        ApiClient.postFile(params, avatar, "avatar", "/Usercenter/edit_user_info", new LoginProfileCallback(this, callback));
    }

    /**
     * Three outcomes: onSuccess with a result whose type depends on the request, onError with a
     * server code, and onFailure for network or parse problems.
     */
    public static abstract class ResultCallback2 {
        /**
         * T is chosen per call, so an implementer must know which type each request delivers, for
         * example UserCoreInfo from login and Integer from logout.
         */
        public abstract <T> void onSuccess(T result);

        public abstract void onError(int errorCode);

        public abstract void onFailure();



    }

    /**
     * 输出onfailure
     */
    private final class FailureRunnable implements Runnable {

        private final ResultCallback2 callback;

        FailureRunnable(ResultCallback2 callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // The callback may be null, and exceptions it throws are swallowed.
            try {
                if (callback != null)
                    callback.onFailure();
            } catch (Exception e) {
            }
        }

    }

    /**
     * 登录用户登录
     */
    private final class LoginResponseCallback implements ApiClient.ResponseCallback {
        private final LoginManager loginManager;
        private final ResultCallback2 callback;

        public LoginResponseCallback(LoginManager loginManager, ResultCallback2 callback) {
            this.loginManager = loginManager;
            this.callback = callback;
        }

        /**
         * A network failure is posted to the main thread here, and again inside postFailure,
         * before onFailure runs.
         */
        @Override
        public void onFailure2() {
            loginManager.handler.post(new LoginFailureRunnable(this));
        }

        @Override
        public void onSuccess(Response response) {
            try {
                // OkHttp's body().string() reads the whole body and can be called only once per
                // response.
                String json = response.body().string();
                JSONObject jsonObject = new JSONObject(json).getJSONObject("data");

                // A missing code reads as -1 and goes to onError like any other nonzero code.
                final int err = jsonObject.optInt("code", -1);
                if (err == 0) {

                    UserCoreInfo userInfo = androidx.databinding.MiscHelpers.parseUserInfo(jsonObject);

                    // The previous Firebase id from the reply goes to LogoutHelper before success
                    // is posted.
                    String firebaseId = jsonObject.optString("old_firebase_id");

                    LogoutHelper.notifyLogoutToMaster(firebaseId);

                    loginManager.handler.post(new LoginSuccessRunnable(this, userInfo));
                } else {
                    loginManager.postError(err, callback);
                }
            } catch (Exception e) {
                // Any exception, such as invalid JSON or a missing data object, ends in onFailure.
                loginManager.postFailure(callback);
                e.printStackTrace();
            }

        }

        private final class LoginFailureRunnable implements Runnable {

            private final LoginResponseCallback outer;

            LoginFailureRunnable(LoginResponseCallback outer) {
                this.outer = outer;
            }

            @Override
            public void run() {
                try {
                    outer.loginManager.postFailure(outer.callback);
                } catch (Exception e) {

                }
            }

        }

        private final class LoginSuccessRunnable implements Runnable {
            private final LoginResponseCallback outer;
            private final UserCoreInfo userInfo;

            LoginSuccessRunnable(LoginResponseCallback outer, UserCoreInfo userInfo) {
                this.outer = outer;
                this.userInfo = userInfo;
            }

            @Override

            public void run() {
                try {
                    // When parsing returned null, nothing is delivered and the caller gets no
                    // callback at all.
                    if (userInfo != null && outer.callback != null)
                        outer.callback.onSuccess(userInfo);
                } catch (Exception e) {

                }
            }
        }


    }
}
