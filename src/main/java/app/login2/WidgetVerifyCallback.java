/*
 * Handles a verification reply exactly like VerifyCodeCallback. Code 0 posts the verification_code
 * integer to onSuccess on the main thread, and other codes go to onError. Network failures and
 * exceptions while reading go through onFailure2, which posts a runnable that calls postFailure.
 */
package app.login2;

import app.util5.ApiClient;


import okhttp3.Response;

import org.json.JSONObject;

public final class WidgetVerifyCallback implements ApiClient.ResponseCallback {

    public final LoginManager loginManager;
    public final LoginManager.ResultCallback2 callback;

    public WidgetVerifyCallback(LoginManager loginManager, LoginManager.ResultCallback2 callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onFailure2() {
        // This post plus the one inside postFailure means onFailure runs two main-loop turns
        // later.
        loginManager.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    loginManager.postFailure(callback);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onSuccess(Response response) {
        try {
            String json = response.body().string();
            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
            // A missing code reads as -1 and goes to onError.
            final int err = jsonObject.optInt("code", -1);
            if (err == 0) {
                // optInt returns 0 when the field is absent or not numeric, so a reply without it
                // still reports success with 0.
                final int code = jsonObject.optInt("verification_code");
                loginManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null)
                                callback.onSuccess(code);
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                loginManager.postError(err, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions reuse the network-failure path rather than calling postFailure directly.
            onFailure2();
        }

    }
}
