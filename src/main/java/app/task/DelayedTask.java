package app.task;

import app.live.observer.ImLoginManager;

import com.ev.live.real.master.activity.RealActivity;

import io.agora.rtc.RtcEngine;

/**
 * Runnable whose action is chosen by kind: 0 checks the IM login, 1 destroys the RTC engine.
 */
public final class DelayedTask implements Runnable {
    public final int kind;

    public DelayedTask(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ImLoginManager.getInstance().checkAndLogin(4, null);
                return;
            case 1:
                String[] strArr = RealActivity.requiredPermissions;
                RtcEngine.destroy();
                return;
            default:
                return;
        }
    }
}
