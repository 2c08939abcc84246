package app.report.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

import models.FacebookModelManager;

import features.FeatureSwitch;

import io.agora.rtc.RtcEngine;

import app.util5.LogoutHelper;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import org.json.JSONObject;

/**
 * Work selected by mode: 0 destroys the RTC engine, 1 logs out, anything else reuses cached models
 * or fetches new ones.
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
            default:
                FacebookModelManager fbModelManager = FacebookModelManager.instance;
                // The whole block is skipped once CrashGuard has disabled the class; Throwables go
                // to CrashGuard, plain Exceptions are dropped.
                if (!CrashShieldHandler.isObjectCrashing(FacebookModelManager.class)) {
                    try {
                        Context context = FacebookSdk.getApplicationContext();
                        SharedPreferences preferences = context.getSharedPreferences(
                                "com.facebook.internal.MODEL_STORE",
                                Context.MODE_PRIVATE);
                        // A missing or empty stored string yields an empty object, which always
                        // forces a fetch.
                        String modelJSONString = preferences.getString("models", null);
                        JSONObject jsonObject =
                                (modelJSONString != null && modelJSONString.length() != 0)
                                ? new JSONObject(modelJSONString) : new JSONObject();
                        long timestamp = preferences.getLong("model_request_timestamp", 0);
                        boolean isValidTimestamp = false;
                        // Cache is reused only with the flag on, a non-empty cache and a stored
                        // timestamp; e.g. saved two days ago: 172800000 < 259200000, so reused.
                        if (FeatureSwitch.isEnabled(FeatureSwitch.FeatureFlag.ModelRequest)
                                && jsonObject.length() != 0) {
                            if (!CrashShieldHandler.isObjectCrashing(fbModelManager) && timestamp != 0) {
                                try {
                                    // cached models are reused for three days
                                    isValidTimestamp = System.currentTimeMillis() - timestamp < 259200000L;
                                } catch (Throwable th) {
                                    CrashShieldHandler.handleThrowable(th, fbModelManager);
                                }
                            }
                        }
                        if (!isValidTimestamp) {
                            jsonObject = fbModelManager.fetchModels();
                            // A failed fetch leaves the cache untouched and applies nothing.
                            if (jsonObject == null)
                                return;
                            // Models and fetch time are written together so the next run checks
                            // the age of these models.
                            preferences.edit()
                                    .putString("models", jsonObject.toString())
                                    .putLong("model_request_timestamp", System.currentTimeMillis())
                                    .apply();
                        }
                        fbModelManager.setModels(jsonObject);
                        fbModelManager.applyModels();
                    } catch (Exception ignored) {

                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(th, FacebookModelManager.class);
                    }
                }
                break;
        }
    }
}
