package app.task;

import app.live.observer.ImLoginManager;

import com.ev.live.real.master.activity.RealActivity;

import deferred.DeferredJob;

import crashguard.CrashGuard;

import io.agora.rtc.RtcEngine;

import startup.StartupJob;

/**
 * Runnable whose action is chosen by kind. Any kind other than 0, 1 or 2 runs the DeferredJob
 * branch.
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
            case 2:
                StartupJob.INSTANCE.getClass();
                StartupJob.start();
                return;
            default:
                DeferredJob deferredJob = DeferredJob.INSTANCE;
                // DeferredJob is skipped while CrashGuard reports it as crashing. Any throwable
                // from execute is handed to CrashGuard and not rethrown into the executor thread.
                if (!CrashGuard.isCrashing(DeferredJob.class)) {
                    try {
                        DeferredJob.INSTANCE.execute();
                        return;
                    } catch (Throwable th) {
                        CrashGuard.handleThrowable(DeferredJob.class, th);
                        return;
                    }
                }
                return;
        }
    }
}
