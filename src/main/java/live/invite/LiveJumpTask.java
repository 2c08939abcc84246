package live.invite;

import app.util2.BackgroundExecutor;

import androidx.compose.ui.platform.r_2;

import com.ev.live.real.feed.helper.LiveViewHelper;

import app.live.util.LogUtils;

public final class LiveJumpTask implements Runnable {

    public final LiveViewHelper helper;

    @Override
    public final void run() {
        // The flag is set on the calling thread before the background work is queued.
        helper.tipShown = true;
        final BackgroundExecutor executor = BackgroundExecutor.getInstance();
        executor.execute(new r_2(this, 3));
        // Logged right after queuing, not when that work finishes.
        LogUtils.writeLogLine("LiveViewHelper, jump now ---");
    }

    public LiveJumpTask(LiveViewHelper helper) {
        this.helper = helper;
    }
}
