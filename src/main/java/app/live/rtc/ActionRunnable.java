package app.live.rtc;

import io.agora.rtc.RtcEngine;

/**
 * Runnable for delayed/background library actions.
 *
 * Action codes:
 *   0 = RtcEngine.destroy()
 */
public final class ActionRunnable implements Runnable {

    /**
     * Fixed at construction.
     */
    public final int action;

    public ActionRunnable(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // NetworkQualityMonitor.release posts code 0 so the engine is destroyed off the
                // caller's thread.
                RtcEngine.destroy();
                break;
        }
    }
}
