/*
 * Shared entry point for following a master. getInstance lazily creates the single instance.
 * followMaster builds a signed URL for the follow-record endpoint with master_id and source, and
 * hands the response to a FollowStatusCallback. handler is bound to the main looper, so every
 * listener call the callbacks post runs on the UI thread.
 */
package app.follow2;

import android.os.Handler;
import android.os.Looper;

import app.util5.ApiClient;

public final class FollowManager {
    public static FollowManager instance;
    public Handler handler = new Handler(Looper.getMainLooper());

    public abstract static class FollowListener {
        public abstract < T > void onResult(T obj);

        public abstract void onError();

        public abstract void onFailure();
    }

    public static synchronized FollowManager getInstance() {
        FollowManager followManager;
        synchronized (FollowManager.class) {
            if (instance == null) {
                instance = new FollowManager();
            }
            followManager = instance;
        }
        return followManager;
    }

    public final void followMaster(String masterId, String source, final FollowListener callback) {
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Usercenter/user_follow_master_record", new java.util.HashMap<String, String>() {{ put("master_id", masterId); put("source", source); }}), new FollowStatusCallback(this, callback, masterId));
    }
}
