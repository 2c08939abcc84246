/*
 * Asks for the app's auto_event_setup_enabled field and saves the answer, stamped with the
 * constructor's timestamp, into ServiceHolder's shared config and store. The request is sent only
 * when ServiceHolder's gate is ready, the app settings enable auto event setup and an advertiser
 * id is available. CrashShieldHandler guards the whole body: it skips the run once ServiceHolder
 * is flagged as crashing and receives any throwable.
 */
package app.social;

import android.content.Context;
import android.os.Bundle;

import appsettings.AdvertisingIdClient;
import appsettings.AppSettings;
import appsettings.AppSettingsManager;

import com.facebook.FacebookSdk;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import org.json.JSONObject;

public final class AutoEventSetupTask implements Runnable {
    public final long timestamp;

    public AutoEventSetupTask(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        long timestamp = this.timestamp;
        if (!CrashShieldHandler.isObjectCrashing(ServiceHolder.class)) {
            try {
                if (ServiceHolder.gate.isReady()) {
                    AppSettingsManager settingsManager = AppSettingsManager.INSTANCE;
                    AppSettings appSettings = AppSettingsManager.getAppSettings(FacebookSdk.getApplicationId(), false);
                    if (appSettings != null && appSettings.autoEventSetupEnabled) {
                        String advertiserId = null;
                        Context applicationContext = FacebookSdk.getApplicationContext();
                        AdvertisingIdClient defaultClient = AdvertisingIdClient.INSTANCE;
                        AdvertisingIdClient idClient = AdvertisingIdClient.Provider.get(applicationContext);
                        // An advertiser id is required; without one no request is made and nothing
                        // is saved.
                        if (idClient != null && idClient.getAdvertiserId() != null) {
                            advertiserId = idClient.getAdvertiserId();
                        }

                        if (advertiserId != null) {
                            Bundle parameters = new Bundle();
                            parameters.putString("advertiser_id", advertiserId);
                            parameters.putString("fields", "auto_event_setup_enabled");
                            String tag = GraphRequest.TAG;
                            GraphRequest graphRequest = GraphRequest.Factory.newGraphPathRequest(null, "app", null);
                            graphRequest.parameters = parameters;
                            JSONObject publishParamsJson = graphRequest.execute().graphObject;
                            // A response without a graph object leaves the saved config unchanged.
                            if (publishParamsJson != null) {
                                ServiceHolder.AutoEventSetupConfig config = ServiceHolder.config;
                                // A missing field is saved as false.
                                config.enabled = publishParamsJson.optBoolean("auto_event_setup_enabled", false);
                                config.timestamp = timestamp;
                                ServiceHolder.store.save(config);
                            }
                        }
                    }
                }

                // running is cleared on every path that completes without throwing, including
                // those that skipped the request.
                ServiceHolder.running.set(false);
            } catch (Throwable e) {
                CrashShieldHandler.handleThrowable(e, ServiceHolder.class);
            }
        }
    }
}
