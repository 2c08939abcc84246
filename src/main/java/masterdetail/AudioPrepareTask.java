/*
 * Runnable that, when run, hands itself to the shared BackgroundExecutor wrapped in an
 * ExecutorTask tagged 9, so the work leaves the calling thread.
 */
package masterdetail;

import app.util2.BackgroundExecutor;

import com.ev.live.ui.detail.helper.MasterAudioHelper;

import task.ExecutorTask;

public final class AudioPrepareTask implements Runnable {
    public final MasterAudioHelper helper;

    public AudioPrepareTask(MasterAudioHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        BackgroundExecutor.getInstance().execute(new ExecutorTask(this, 9));
    }
}
