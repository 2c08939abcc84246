/*
 * Handles the follow-master response. A code of 0 makes it read follow_status and post onResult
 * with that status to the main thread, then subscribe to or unsubscribe from a push topic named
 * from the master id. A non-zero code posts onError, and a parse failure or onFailure2 posts
 * onFailure.
 */
package app.follow2;

import app.util5.ApiClient;

import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.Response;

import org.json.JSONObject;


public final class FollowStatusCallback implements ApiClient.ResponseCallback {
    public final FollowManager.FollowListener callback;
    public final FollowManager manager;
    public final String masterId;

    public FollowStatusCallback(FollowManager manager, FollowManager.FollowListener callback, String masterId) {
        this.manager = manager;
        this.callback = callback;
        this.masterId = masterId;
    }

    @Override
    public final void onFailure2() {
        // The outer runnable only reposts a FailureRunnable, so onFailure runs one main-looper
        // message later.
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
    public final void onSuccess(Response response) {
        try {
            // The body is read and parsed on the thread calling onSuccess; only the listener call
            // and topic change move to the handler.
            final JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            final int code = data.optInt("code", -1);
            // follow_status is only read for a zero code; a non-zero code needs no status field.
            final int followStatus = code == 0 ? data.getInt("follow_status") : -1;
            if (code == 0) {
                this.manager.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            if (callback != null) {
                                // onResult runs first, inside the same try, so an exception from
                                // the listener skips the topic update.
                                callback.onResult(followStatus);
                            }
                            // Followed masters get a push topic subscription, unfollowed ones lose it
                            String topic;
                            // Any status other than 1 unsubscribes; e.g. follow_status 0 for
                            // master 42 drops topic guruji_master_follow_42.
                            if (followStatus == 1) {
                                topic = "guruji_master_follow_" + masterId;
                                FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new SubscribeListener(topic));
                                return;
                            }
                            topic = "guruji_master_follow_" + masterId;
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(new UnsubscribeListener(topic));
                        } catch (Exception ignored) {
                        }
                    }
                });
                return;
            }
            // A missing code reads as -1 and also ends here as onError.
            this.manager.handler.post(new ErrorRunnable(this.callback, code));
        } catch (Exception e) {
            e.printStackTrace();
            this.manager.handler.post(new FailureRunnable(this.callback));
        }
    }
}
