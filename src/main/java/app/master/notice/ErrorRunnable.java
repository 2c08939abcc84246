/*
 * Posted for nonzero response codes to call onError; a null callback is skipped and exceptions
 * from onError are swallowed.
 */
package app.master.notice;

public class ErrorRunnable implements Runnable {
    public final NoticeManager.NoticeCallback callback;

    public ErrorRunnable(NoticeManager.NoticeCallback callback, int code) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (callback != null) {
                callback.onError();
            }
        } catch (Exception e) {

        }
    }
}
