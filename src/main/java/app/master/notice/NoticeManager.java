/*
 * Process-wide singleton holding a Handler on the main looper. Response handlers post
 * NoticeCallback events through mainHandler and use postCallback to deliver onComplete.
 */
package app.master.notice;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

public class NoticeManager {

    public static NoticeManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public void postCallback(NoticeCallback callback) {
        mainHandler.post(new CompleteRunnable(callback));

    }

    public static abstract class NoticeCallback {
        public abstract void onError();

        public abstract void onComplete();

        public abstract void onResult(Serializable value);
    }
}
