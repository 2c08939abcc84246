/*
 * Delivers an error code to a MessageManager.ResultCallback when run, after the message API
 * classes post it to the main handler. A null callback is skipped, and any exception from
 * onFailure is swallowed.
 */
package app.message.api;

// 回调错误
public final class FailureRunnable implements Runnable {
    public final MessageManager.ResultCallback callback;
    public final int errorCode;

    public FailureRunnable(MessageManager.ResultCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        try {
            if (callback != null) {
                callback.onFailure(errorCode);
            }
        } catch (Exception ignored) {
        }
    }
}
