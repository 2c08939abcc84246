/*
 * Delivers onFailure to a FollowListener when run; a null listener is skipped, and an exception
 * from the listener is swallowed instead of escaping into the handler.
 */
package app.follow2;

public final class FailureRunnable implements Runnable {
    public final FollowManager.FollowListener callback;

    public FailureRunnable(FollowManager.FollowListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (callback != null) {
                callback.onFailure();
            }
        } catch (Exception ignored) {
        }
    }
}
