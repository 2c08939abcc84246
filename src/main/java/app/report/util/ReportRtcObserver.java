/*
 * Waits for a Boolean match result and, when it is true, joins the RTC channel named by the
 * session id with the stored token, empty optional info and uid 0. A false result does nothing.
 */
package app.report.util;

import androidx.lifecycle.Observer;

import app.rtc.RtcTokenInfo;

import com.ev.live.master.report.helper.ReportRtcHelper;

public final class ReportRtcObserver implements Observer {

    public final ReportRtcHelper helper;
    public final RtcTokenInfo report;
    public final String sessionId;

    public ReportRtcObserver(ReportRtcHelper helper, RtcTokenInfo report, String sessionId) {
        this.helper = helper;
        this.report = report;
        this.sessionId = sessionId;
    }

    @Override
    public final void onChanged(Object isMatched) {
        Boolean matched = (Boolean) isMatched;
        if (matched) {
            String token = report.token;
            helper.engine.joinChannel(token, sessionId, "", 0);
        }
    }
}
