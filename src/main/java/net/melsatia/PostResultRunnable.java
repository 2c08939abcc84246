/*
 * Carries a failure code to a ResultCallback2 when run. ResultDispatcher.postResult queues it on
 * the main thread; a null callback is skipped and an exception from the callback is swallowed.
 */
package net.melsatia;

import net.melsatia.ResultDispatcher.ResultCallback2;

public final class PostResultRunnable implements Runnable {

    public final ResultCallback2 callback;
    public final int code;

    public PostResultRunnable(ResultCallback2 callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            if (callback != null) {
                callback.onFailure(code);
            }
        } catch (Exception e) {
        }
    }
}
