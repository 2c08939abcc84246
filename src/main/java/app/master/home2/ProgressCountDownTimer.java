/*
 * Drives the write-post progress bar from timer ticks, and cancels the post presenter once the
 * tick value reaches the limit.
 */
package app.master.home2;

import timer.CountDownTimer2;

import com.ev.live.master.home.MasterWritePostsActivity;

public final class ProgressCountDownTimer extends CountDownTimer2 {
    public final MasterWritePostsActivity activity;

    public ProgressCountDownTimer(MasterWritePostsActivity masterWritePostsActivity) {
        super(200L);
        this.activity = masterWritePostsActivity;
    }

    @Override
    public final void onTick(long j) {
        // For example, 4000 gives 20; from 90000 on, i is at least 450.
        int i = ((int) j) / 200;
        if (i < 450) {
            this.activity.progressBar.setProgress(i);
        } else {
            this.activity.postPresenter.cancel();
        }
    }
}
