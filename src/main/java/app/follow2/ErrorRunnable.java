/*
 * Delivers onError to a FollowListener when run, skipping a null listener and swallowing any
 * exception the listener throws.
 */
package app.follow2;

public final class ErrorRunnable implements Runnable {
    public final FollowManager.FollowListener callback;

    public ErrorRunnable(FollowManager.FollowListener callback, int code) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (callback != null) {
                callback.onError();
            }
        } catch (Exception ignored) {
        }
    }
}
