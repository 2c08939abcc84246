/*
 * Handles a greeting response. When the data code is 0, it posts onResult with greeting_content to
 * the listener on the main thread; any other code posts onError. Parse errors and onFailure2 end
 * in onFailure. The GreetingListener given to the constructor is stored and called as a
 * FollowManager.FollowListener.
 */
package app.follow2;

import app.util5.ApiClient;

import follow.GreetingListener;

import okhttp3.Response;

import org.json.JSONObject;

public final class GreetingCallback implements ApiClient.ResponseCallback {
    public final FollowManager.FollowListener callback;
    public final FollowManager manager;

    public GreetingCallback(FollowManager manager, GreetingListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure2() {
        // The outer runnable only posts a FailureRunnable, adding one main-looper message before
        // onFailure.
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
            // A missing body field or malformed JSON is caught below, and the listener then gets
            // a failure call.
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // A missing greeting_content does not throw, so the listener still gets onResult when
            // the code is 0.
            final String greeting = data.optString("greeting_content");
            if (data.optInt("code", -1) == 0) {
                this.manager.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            if (callback != null) {
                                callback.onResult(greeting);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                return;
            }
            // The code is read again with the same -1 default, so an absent code also goes to
            // onError.
            this.manager.handler.post(new ErrorRunnable(this.callback, data.optInt("code", -1)));
        } catch (Exception e) {
            e.printStackTrace();
            this.manager.handler.post(new FailureRunnable(this.callback));
        }
    }
}
