/*
 * Records an activity pause against the shared session in SessionTracker.currentSession, using the
 * app context, activity name and pause time in milliseconds given at construction. With no current
 * session it creates one starting at the pause time and logs a session start. Otherwise it
 * compares the pause time with the session's last event time to choose between rolling over to a
 * new session and bumping the event count. In every case that leaves a session, its last event
 * time becomes the pause time and it is persisted.
 */
package app.analytics.timing;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.facebook.FacebookSdk;

import appsettings.AppSettings;
import appsettings.AppSettingsManager;

public final class PauseLogTask implements Runnable {
    public final Context $appContext;
    public final String $activityName;
    public final long $pauseTime;

    public PauseLogTask(Context context, String str, long j) {
        this.$pauseTime = j;
        this.$activityName = str;
        this.$appContext = context;
    }

    @Override
    public final void run() {
        int jLongValue;
        long j = this.$pauseTime;
        String activityName = this.$activityName;
        Context appContext = this.$appContext;
        Intrinsics.checkNotNullParameter(activityName, "$activityName");
        SessionInfo sessionInfo = SessionTracker.currentSession;
        // l is read before the null check, so it is null both when there is no session and when
        // the session has no last event time; in the latter case neither timeout branch below
        // runs.
        Long l = sessionInfo == null ? null : sessionInfo.lastEventTime;
        if (SessionTracker.currentSession == null) {
            SessionTracker.currentSession = new SessionInfo(j, null);
            SessionLogger sessionLogger = SessionLogger.INSTANCE;
            String str = SessionTracker.sourceApplication;
            Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
            SessionLogger.logSessionStart(activityName, str, appContext);
        } else if (l != null) {
            // Gap in milliseconds since the session's last event.
            long jLongValue2 = j - l.longValue();
            AppSettingsManager appSettingsManager = AppSettingsManager.INSTANCE;
            AppSettings settings = AppSettingsManager.getSettings(FacebookSdk.getApplicationId());
            if (settings != null) {
                jLongValue = settings.sessionTimeout;
            } else {
                // The timeout is in seconds and is 60 when no settings exist for the app id; with
                // that default, a 61,000 ms gap exceeds 60,000 and rolls the session over.
                jLongValue = 60;
            }
            // A gap longer than the session timeout ends the old session and starts a new one
            if (jLongValue2 > 1000 * jLongValue) {
                SessionLogger sessionLogger2 = SessionLogger.INSTANCE;
                // The old session is logged as ended before currentSession is replaced, so the end
                // event still receives the old session object.
                SessionLogger.logSessionEnd(activityName, SessionTracker.currentSession, SessionTracker.sourceApplication);
                String str2 = SessionTracker.sourceApplication;
                Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
                SessionLogger.logSessionStart(activityName, str2, appContext);
                SessionTracker.currentSession = new SessionInfo(j, null);
            } else if (jLongValue2 > 1000) {
                SessionInfo sessionInfo2 = SessionTracker.currentSession;
                if (sessionInfo2 != null) {
                    sessionInfo2.eventCount++;
                }
            }
        }
        SessionInfo sessionInfo3 = SessionTracker.currentSession;
        if (sessionInfo3 != null) {
            sessionInfo3.lastEventTime = Long.valueOf(j);
        }
        SessionInfo sessionInfo4 = SessionTracker.currentSession;
        if (sessionInfo4 != null) {
            sessionInfo4.persist();
        }
    }
}
