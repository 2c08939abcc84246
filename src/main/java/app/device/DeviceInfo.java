/*
 * Holds device and install values in static fields that each getter fills on first use and then
 * reuses for the life of the process. Every lookup goes through AppContextHolder.context, so that
 * context must be set before any getter runs. getCountry combines the network and SIM country
 * codes, and isIndianRegion builds on it. getUtdid derives a stable id from the Android ID and
 * persists it through PrefsHelper. A getter that finds no value stores a fallback such as
 * "default", "utdid_default" or 0, unless the value it found is empty, in which case the next call
 * looks it up again.
 */
package app.device;

import appcontext.AppContextHolder;
import app.util2.AppUtils;
import app.util2.PrefsHelper;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device & user identity information holder class.
 */

public final class DeviceInfo {
    public static boolean debugMode;
    public static boolean initialized;
    public static String utdid;
    public static String androidId;
    /**
     * Starts empty rather than null so the first getFcmToken call reads the stored token; while
     * the stored value is also empty, every call reads PrefsHelper again.
     */
    public static String fcmToken = "";
    public static String deviceBrand;
    public static String countryCode;
    public static String country;
    public static String simCountryIso;
    public static String networkCountryIso;
    /**
     * -1 means not yet read. getVersionCode stores 0 when the lookup fails, so a failed lookup is
     * never retried.
     */
    public static int versionCode = -1;
    public static String channel;

    public static boolean isIndianRegion() {
        String countryCode = getCountry();
        // True for "in" and also for "default", the value getCountry ends with when neither a
        // network code nor a SIM code is available, so an unknown country counts as this region.
        return "in".equalsIgnoreCase(countryCode) || "default".equalsIgnoreCase(countryCode);
    }


    public static String getCountry() {
        // Computed once: after country is non-empty it is returned without asking the system
        // again. Example: network code "us" with SIM code "in" gives "in"; an empty network code
        // on a CDMA phone gives "cdma" unless a SIM code replaces it.
        if (TextUtils.isEmpty(country)) {
            if (TextUtils.isEmpty(networkCountryIso)) {
                TelephonyManager tm = (TelephonyManager)
                        AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
                String countryNetworkIso = "";
                if (tm != null) {
                    countryNetworkIso = tm.getNetworkCountryIso();
                }
                if (TextUtils.isEmpty(countryNetworkIso)) {
                    if (tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        countryNetworkIso = "cdma";
                    }
                }
                if (TextUtils.isEmpty(countryNetworkIso)) {
                    countryNetworkIso = "default";
                }
                networkCountryIso = countryNetworkIso;
            }


            country = networkCountryIso;


            simCountryIso = DeviceInfo.getSimCountryIso();


            if (!TextUtils.isEmpty(simCountryIso)) {
                country = simCountryIso;
            }

        }
        return country;
    }

    public static String getFcmToken() {
        if (TextUtils.isEmpty(fcmToken)) {
            fcmToken = PrefsHelper.getString("sp_fcm_token");
        }
        return fcmToken;
    }


    public static String getSimCountryIso() {
        if (TextUtils.isEmpty(simCountryIso)) {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                simCountryIso = tm.getSimCountryIso();
            } else {
                simCountryIso = "default";
            }
        }
        return simCountryIso;
    }


    public static String getUtdid() {
        if (TextUtils.isEmpty(utdid)) {
            Context context = AppContextHolder.context;
            String tempStore = PrefsHelper.getString("utdid_setting_key");
            if (TextUtils.isEmpty(tempStore)) {
                try {
                    tempStore = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception ignore) {
                }
                if (!TextUtils.isEmpty(tempStore)) {
                    tempStore = AppUtils.md5(tempStore);
                    PrefsHelper.putString("utdid_setting_key", tempStore);
                }
            }
            utdid = tempStore;
            // Empty when the prefs hold nothing and ANDROID_ID is empty or unreadable; this
            // fallback is kept in memory only and is not saved to the prefs.
            if (TextUtils.isEmpty(utdid)) {
                utdid = "utdid_default";
            }
        }
        return utdid;
    }


    public static int getVersionCode() {
        if (versionCode < 0) {
            Context context = AppContextHolder.context;
            int version = 0;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            versionCode = version;
        }
        return versionCode;
    }


    public static String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = AppUtils.getVersionName(AppContextHolder.context);
        }
        return channel;
    }

}
