/*
 * Runs on the main thread to undo a post submission that failed: it clears the activity's
 * submitting flag, hides its progress bar and shows the failure toast.
 */
package app.master2;

import com.ev.live.R;
import com.ev.live.master.home.MasterWritePostsActivity;

import app.master.home2.WritePostsCallback;

import app.util2.ToastUtil;

public final class PostFailRunnable implements Runnable {
    public final PostHandler.PostListener listener;

    public PostFailRunnable(PostHandler.PostListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            PostHandler.PostListener listener = this.listener;
            if (listener != null) {
                // The listener must be a WritePostsCallback. Any other type, or any error in this
                // block, is swallowed by the catch, and then nothing in the UI changes.
                MasterWritePostsActivity activity = ((WritePostsCallback) listener).activity;
                activity.submitting = false;
                // 8 is View.GONE, so the progress bar also stops taking space in the layout.
                activity.progressBar.setVisibility(8);
                ToastUtil.show(R.string.tips_post_fail);
            }
        } catch (Exception unused) {
        }
    }
}
