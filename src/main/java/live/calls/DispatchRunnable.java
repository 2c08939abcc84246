package live.calls;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.ev.live.real.call.visitor.ui.LiveCallVisitorActivity;
import com.facebook.FacebookSdk;

import advertiser.AdvertiserIdCollector;

import appsettings.AppConfig;
import appsettings.SettingsManager;
import appsettings.SettingsResult;

import io.agora.rtc.RtcEngine;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import org.json.JSONException;
import org.json.JSONObject;

import sdkconfig.JsonCache;
import sdkconfig.SdkConfigGate;

/**
 * One runnable type for three separate jobs, chosen by action: 0, 1, or any other value.
 */
public final class DispatchRunnable implements Runnable {
    public final int action;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                int i = LiveCallVisitorActivity.DEFAULT_VALUE;
                RtcEngine.destroy();
                return;
            case 1:
                SdkConfigGate sdkConfigGate = SdkConfigGate.instance;
                // Each stage checks CrashGuard first and reports its own Throwable. A failure in
                // one stage therefore never escapes run().
                if (!CrashShieldHandler.isObjectCrashing(SdkConfigGate.class)) {
                    try {
                        Context applicationContext = FacebookSdk.getApplicationContext();
                        AppConfig appConfig = AppConfig.defaultConfig;
                        Intrinsics.checkNotNullParameter(applicationContext, "context");
                        AppConfig AppConfigFetcher = AppConfig.Fetcher.fetch(applicationContext);
                        // The settings stage runs only when no fetched config exists or the
                        // fetched config is not enabled. Otherwise initialized is left unchanged.
                        if (!(AppConfigFetcher != null && AppConfigFetcher.enabled)) {
                            SdkConfigGate sdkConfigGate2 = SdkConfigGate.instance;
                            if (!CrashShieldHandler.isObjectCrashing(sdkConfigGate2)) {
                                try {
                                    SettingsManager settingsManager = SettingsManager.instance;
                                    SettingsResult applicationSettings = SettingsManager.querySettings(FacebookSdk.getApplicationId(), false);
                                    // With no settings result or no raw JSON, the cache is not
                                    // touched.
                                    if (!(applicationSettings == null || applicationSettings.rawJson == null)) {
                                        try {
                                            // The cache is cleared before parsing. Malformed JSON
                                            // therefore leaves it empty, and initialized is still
                                            // set to true.
                                            JsonCache.getInstance().clear();
                                            JsonCache.Parser.parse(new JSONObject(applicationSettings.rawJson));
                                        } catch (JSONException unused) {
                                        }
                                    }
                                } catch (Throwable th) {
                                    CrashShieldHandler.handleThrowable(th, sdkConfigGate2);
                                }
                            }
                            // This is reached even after a reported failure in the settings block.
                            SdkConfigGate.initialized = true;
                        }
                    } catch (Throwable th2) {
                        CrashShieldHandler.handleThrowable(th2, SdkConfigGate.class);
                    }
                }
                return;
            default:
                AdvertiserIdCollector advertiserIdCollector = AdvertiserIdCollector.instance;
                if (!CrashShieldHandler.isObjectCrashing(AdvertiserIdCollector.class)) {
                    try {
                        // The started flag lets only the first run that finds it unset call
                        // collect().
                        if (!AdvertiserIdCollector.started.get()) {
                            AdvertiserIdCollector.started.set(true);
                            AdvertiserIdCollector.instance.collect();
                        }
                    } catch (Throwable th3) {
                        CrashShieldHandler.handleThrowable(th3, AdvertiserIdCollector.class);
                    }
                }
                return;
        }
    }

    public DispatchRunnable(int i) {
        this.action = i;
    }
}
