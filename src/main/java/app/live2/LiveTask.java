package app.live2;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import hub.CallbackHub;

import appevents.AnalyticsHolder;

import appevents.SessionSettings;

import appevents.SessionTrigger;

import appevents.TriggerModes;

import app.util2.ToastUtil;

/**
 * Picks one action by type. 0 shows the "Send Success" toast, 1 runs a timed analytics flush, and
 * any other value dispatches to the CallbackHub listeners.
 */
public final class LiveTask implements Runnable {

    public final int type;

    public LiveTask(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 1: {
                // timed flush, skipped when only explicit flushing is allowed
                String key = AnalyticsHolder.key;
                // Skipped entirely once CrashGuard has disabled this class; a throwable is
                // reported, not rethrown.
                if (!CrashShieldHandler.isObjectCrashing(AnalyticsHolder.class)) {
                    try {
                        // The cached instance is cleared before flushing.
                        AnalyticsHolder.instance = null;
                        String sessionId = SessionSettings.sessionId;
                        if (SessionSettings.Config.getTriggerMode() != TriggerModes.Mode.EXPLICIT_ONLY) {
                            AnalyticsHolder.flush(SessionTrigger.TIMER);
                        }
                    } catch (Throwable t) {
                        CrashShieldHandler.handleThrowable(t, AnalyticsHolder.class);
                    }
                }
                break;
            }
            case 0:
                ToastUtil.showText("Send Success");
                break;
            default: {
                CallbackHub hub = CallbackHub.instance;
                if (!CrashShieldHandler.isObjectCrashing(CallbackHub.class)) {
                    try {
                        try {
                            for (CallbackHub.Listener listener : CallbackHub.listeners) {
                                // Every listener gets true. The finally resets dispatching to
                                // false even when a listener throws.
                                listener.onDispatch(true);
                            }
                        } finally {
                            CallbackHub.dispatching.set(false);
                        }
                    } catch (Throwable t) {
                        CrashShieldHandler.handleThrowable(t, CallbackHub.class);
                    }
                }
            }
        }
    }
}
