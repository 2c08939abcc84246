package tracking;

import android.os.Bundle;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;

/**
 * Logs the paid actions (1 gift sent, 2 mic minutes paid, 3 phone call booked, 4 chat order
 * started, 5 live call started) and names the files the debug log and the RTC engine write to.
 */
public final class AnalyticsTracker {

    /** Logs a "consume" event with the action type and, when known, its order id. */
    public static void trackEvent(int type, String orderId) {
        Bundle params = new Bundle();
        params.putInt("type", type);
        if (orderId != null) {
            params.putString("order_id", orderId);
        }
        Analytics.track("consume", params);
    }

    /** The debug log that LogUtils appends to; uploadLogs zips this file. */
    public static String getLogDirectory() {
        return SessionHelper.logFilePath();
    }

    /** The RTC engine's log file, kept beside the debug log. */
    public static String logFile() {
        return SessionHelper.logDir() + "agorasdk.log";
    }
}
