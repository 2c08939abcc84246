/*
 * Runs one action picked by the integer passed at construction; any value other than 0 makes run
 * return without doing anything.
 */
package live.calls;

import com.ev.live.real.call.visitor.ui.LiveCallVisitorActivity;

import io.agora.rtc.RtcEngine;

/**
 * Runnable chosen by action; action 0 destroys the RTC engine.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Fixed at construction and never changed.
     */
    public final int action;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                int i = LiveCallVisitorActivity.DEFAULT_VALUE;
                RtcEngine.destroy();
                return;
        }
    }

    public DispatchRunnable(int i) {
        this.action = i;
    }
}
