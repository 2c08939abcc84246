/*
 * Delivers an error code to a login result callback when run; LoginManager.postError posts it to
 * the main thread.
 */
package app.login2;

/**
 * 通知错误错误
 */
public final class ErrorNotifyRunnable implements Runnable {
    public final int errorCode;
    public final LoginManager.ResultCallback2 callback;

    public ErrorNotifyRunnable(LoginManager.ResultCallback2 callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // The callback may be null, and any exception it throws is caught and dropped so it never
        // reaches the looper.
        try {
            if (callback != null)
                callback.onError(errorCode);
        } catch (Exception e) {
        }
    }
}
