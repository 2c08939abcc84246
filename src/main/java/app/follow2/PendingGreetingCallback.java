/*
 * Handles the response that carries a pending greeting. A data code of 0 posts onResult with
 * greeting_content to the main thread; other codes post onError. Parse errors and onFailure2 both
 * lead to onFailure. The SayHelloCallback passed in is kept as a FollowManager.FollowListener.
 */
package app.follow2;

import app.follow.SayHelloCallback;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class PendingGreetingCallback implements ApiClient.ResponseCallback {
    public final FollowManager.FollowListener callback;
    public final FollowManager manager;

    public PendingGreetingCallback(FollowManager manager, SayHelloCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure2() {
        // Failure is reposted from inside a posted runnable, so onFailure lands one message later
        // on the main looper.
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
            // Bad JSON or a missing "data" object ends in the catch, which reports a failure.
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // Read before the code check, but only delivered when the code is 0; an absent field
            // does not fail the parse.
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
            // An absent code defaults to -1 and reaches the listener as onError.
            this.manager.handler.post(new ErrorRunnable(this.callback, data.optInt("code", -1)));
        } catch (Exception e) {
            e.printStackTrace();
            this.manager.handler.post(new FailureRunnable(this.callback));
        }
    }
}
