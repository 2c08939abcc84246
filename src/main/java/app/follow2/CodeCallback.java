/*
 * Handles a follow-API response whose data object carries a numeric code. The body is parsed on
 * the thread that calls onSuccess. Results reach the FollowListener through the manager's
 * main-looper handler: onResult when the code is 0, onError for any other code, and onFailure when
 * parsing throws or onFailure2 is called.
 */
package app.follow2;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class CodeCallback implements ApiClient.ResponseCallback {
    public final FollowManager.FollowListener callback;
    public final FollowManager manager;

    public CodeCallback(FollowManager manager, FollowManager.FollowListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure2() {
        // The outer runnable only posts a FailureRunnable, so the failure call arrives one extra
        // main-looper message later.
        this.manager.handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    manager.handler.post(new FailureRunnable(callback));
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // Bad JSON or a missing "data" object is caught below and reported as a failure.
            final JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // optInt returns -1 when code is absent, which routes to onError.
            if (data.optInt("code", -1) == 0) {
                this.manager.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            if (callback != null) {
                                // The branch above requires code 0, so onResult always receives 0
                                // here.
                                callback.onResult(data.optInt("code", -1));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                return;
            }
            this.manager.handler.post(new ErrorRunnable(this.callback, data.optInt("code", -1)));
        } catch (Exception e) {
            e.printStackTrace();
            this.manager.handler.post(new FailureRunnable(this.callback));
        }
    }
}
