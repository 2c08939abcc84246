/*
 * Posted by NoticeManager.postCallback to call onComplete; a null callback is skipped and
 * exceptions it throws are swallowed.
 */
package app.master.notice;

public class CompleteRunnable implements Runnable {

    public final NoticeManager.NoticeCallback callback;

    public CompleteRunnable(NoticeManager.NoticeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        try {
            if (this.callback != null) {
                this.callback.onComplete();
            }
        } catch (Exception e) {

        }

    }
}
