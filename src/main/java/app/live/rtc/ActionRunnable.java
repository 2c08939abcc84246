package app.live.rtc;

import com.facebook.FacebookSdk;

import crashguard.CrashGuard;

import fbevents.FacebookModelManager;

import fbgatekeeper.GateKeeperStore;

import fbintegrity.IntegrityFlags;

import io.agora.rtc.RtcEngine;

import org.web3j.protocol.websocket.WebSocketService;
import org.web3j.utils.Async;

/**
 * Runnable for delayed/background library actions.
 *
 * Action codes:
 *   0 = RtcEngine.destroy()
 *   1 = enable integrity flags and read the "FBSDKFeatureIntegritySample" gate keeper
 *   2 = WebSocketService.d()
 *   other = Async.a()
 */
public final class ActionRunnable implements Runnable {

    /**
     * Fixed at construction. Any value other than 0, 1 or 2 falls through to Async.a().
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
            case 1: {
                FacebookModelManager manager = FacebookModelManager.INSTANCE;
                // Each nested stage is skipped once CrashGuard marks its class as crashing. Any
                // Throwable goes to CrashGuard for that class instead of propagating.
                if (!CrashGuard.isCrashing(FacebookModelManager.class)) {
                    try {
                        IntegrityFlags flags = IntegrityFlags.INSTANCE;
                        if (!CrashGuard.isCrashing(IntegrityFlags.class)) {
                            try {
                                // enabled is set before the gate keeper read, so it stays true
                                // even if that read throws.
                                IntegrityFlags.enabled = true;
                                GateKeeperStore store = GateKeeperStore.INSTANCE;
                                IntegrityFlags.sampleEnabled = GateKeeperStore.getGateKeeper(
                                    "FBSDKFeatureIntegritySample",
                                    FacebookSdk.getApplicationId(),
                                    false
                                );
                            } catch (Throwable e) {
                                CrashGuard.handleCrash(IntegrityFlags.class, e);
                            }
                        }
                    } catch (Throwable e) {
                        CrashGuard.handleCrash(FacebookModelManager.class, e);
                    }
                }
                break;
            }
            case 2:
                WebSocketService.d();
                break;
            default:
                Async.a();
                break;
        }
    }
}
