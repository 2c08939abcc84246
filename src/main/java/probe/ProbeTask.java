package probe;

import app.live.rtc.NetworkQualityMonitor;
import app.util2.BackgroundExecutor;

import com.ev.live.master.home.helper.MasterStateHelper;

import live.master.setting.NetworkCheckTask;

/**
 * Deadline of a network probe: when the last-mile test has given no result by the time this
 * runs, the check ends with the given quality (4, bad) and the monitor is released.
 */
public final class ProbeTask implements Runnable {
    public final NetworkQualityMonitor monitor;
    public final int quality;

    public ProbeTask(NetworkQualityMonitor monitor, int quality) {
        this.monitor = monitor;
        this.quality = quality;
    }

    @Override
    public final void run() {
        NetworkQualityMonitor.QualityListener listener = monitor.listener;
        if (listener == null) {
            return;
        }
        BackgroundExecutor.getExecutor().execute(new NetworkCheckTask((MasterStateHelper) listener, quality));
        monitor.release();
    }
}
