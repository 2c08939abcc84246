package app.report.util;

import io.agora.rtc.RtcEngine;

import app.util5.LogoutHelper;

/**
 * Work selected by mode: 0 destroys the RTC engine, 1 logs out; any other mode does nothing.
 */
public final class BackgroundCleanupTask implements Runnable {

    public final int mode;

    public BackgroundCleanupTask(int mode) {
        this.mode = mode;
    }

    public final void run() {
        switch (mode) {
            case 0:
                RtcEngine.destroy();
                break;
            case 1:
                LogoutHelper.logout2();
                break;
        }
    }
}
