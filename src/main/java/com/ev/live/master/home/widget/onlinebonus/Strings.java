package com.ev.live.master.home.widget.onlinebonus;

import com.ev.live.VisionApplication;

import java.util.Locale;

/**
 * Texts of the online bonus card, from the app's string resources.
 */
public final class Strings {

    public static String translate(int resId, Object... args) {
        return VisionApplication.instance.getString(resId, args);
    }

    /**
     * 75 gives "01:15", 3675 gives "1:01:15".
     */
    public static String formatTimeBySeconds(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
