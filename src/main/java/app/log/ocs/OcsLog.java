package app.log.ocs;

import android.util.Log;

public final class OcsLog {
    public static boolean enabled;
    public static boolean debugEnabled;
    /**
     * Both flags are fixed once at class load from whether the "OcsBase" tag is loggable at level
     * 3 (DEBUG).
     */
    public static boolean loggable;

    static {
        boolean isLoggable = Log.isLoggable("OcsBase", 3);
        debugEnabled = isLoggable;
        loggable = isLoggable;
    }

    public static void debug(String str, String str2) {
        // Debug and verbose output is gated on that check; error and info always log.
        if (loggable) {
            Log.d("OcsBase." + str, str2);
        }
    }

    public static void error(String str, String str2) {
        Log.e("OcsBase.".concat(str), str2);
    }

    public static void info(String str, String str2) {
        Log.i("OcsBase." + str, str2);
    }

    public static void verbose(String str, String str2) {
        if (loggable) {
            Log.v("OcsBase.".concat(str), str2);
        }
    }
}
