package app.login2;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * A request whose reply carries only a code (saving the birth chart): code 0 reaches onSuccess
 * with that code, any other code onError, a failed request onFailure, all on the main thread.
 */
public final class RequestCallback implements ApiClient.ResponseCallback {
    public final LoginManager loginManager;
    public final LoginManager.ResultCallback2 callback;

    public RequestCallback(LoginManager loginManager, LoginManager.ResultCallback2 callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onFailure2() {
        loginManager.postFailure(callback);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            final int code = new JSONObject(response.body().string()).getJSONObject("data").optInt("code", -1);
            if (code != 0) {
                loginManager.postError(code, callback);
                return;
            }
            loginManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(code);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loginManager.postFailure(callback);
        }
    }
}
