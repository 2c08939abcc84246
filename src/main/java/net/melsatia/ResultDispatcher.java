package net.melsatia;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

public final class ResultDispatcher {
    public static ResultDispatcher instance;

    /**
     * Bound to the main looper, so everything posted here runs on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public ResultDispatcher() {
    }

    /**
     * Lazily created; synchronized so concurrent first calls share one instance.
     */
    public synchronized static ResultDispatcher getInstance() {
        if (instance == null) {
            instance = new ResultDispatcher();
        }
        return instance;
    }

    /**
     * Post result on main thread
     *
     * @param callback call back
     * @param code     result code
     */
    public final void postResult(ResultCallback2 callback, int code) {
        // PostResultRunnable only calls onFailure, so every result posted here arrives as a
        // failure with this code.
        PostResultRunnable runnable = new PostResultRunnable(callback, code);
        mainHandler.post(runnable);
    }

    public static abstract class ResultCallback2 {
        /**
         * on failure
         *
         * @param code code
         */
        public abstract void onFailure(int code);

        /**
         * on success
         *
         * @param result result
         */
        public abstract void onSuccess(Serializable result);
    }


}
