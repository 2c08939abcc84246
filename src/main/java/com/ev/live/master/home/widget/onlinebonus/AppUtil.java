package com.ev.live.master.home.widget.onlinebonus;

import com.ev.live.VisionApplication;

public final class AppUtil {

    /**
     * Sends the event to analytics when it has been set up, and always to the log.
     */
    public static void auditLogEvent(String event) {
        LogUtils.d("event " + event);
        if (VisionApplication.analytics != null) {
            VisionApplication.analytics.logEvent(event, null);
        }
    }
}
