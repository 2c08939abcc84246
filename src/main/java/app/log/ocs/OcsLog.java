package app.log.ocs;

import android.util.Log;

public final class OcsLog {
    public static boolean enabled;
    public static boolean debugEnabled;
    /**
     * Both flags are fixed once at class load from whether the "OcsBase" tag is loggable at level
     * DEBUG.
     */
    public static boolean loggable;

    static {
        boolean isLoggable = Log.isLoggable("OcsBase", Log.DEBUG);
        debugEnabled = isLoggable;
        loggable = isLoggable;
    }

    public static void debug(String tag, String message) {
        // Debug and verbose output is gated on that check; error and info always log.
        if (loggable) {
            Log.d("OcsBase." + tag, message);
        }
    }

    public static void error(String tag, String message) {
        Log.e("OcsBase.".concat(tag), message);
    }

    public static void info(String tag, String message) {
        Log.i("OcsBase." + tag, message);
    }

    public static void verbose(String tag, String message) {
        if (loggable) {
            Log.v("OcsBase.".concat(tag), message);
        }
    }
}
