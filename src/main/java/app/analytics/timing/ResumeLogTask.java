/*
 * Handles an activity resume on the same shared SessionTracker state as the pause task. It ensures
 * a session exists and stamps its last event time with the resume time. When
 * SessionTracker.activityCount is not positive, it schedules a SessionTimeoutTask after the
 * configured session timeout. It then reports the seconds since SessionTracker.lastPauseTime as a
 * time-spent event named after the activity, if fetched settings allow it, and finally persists
 * the session.
 */
package app.analytics.timing;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.facebook.FacebookSdk;

import appsettings.AppSettings;
import appsettings.AppSettingsManager;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import eventlog.EventLogger;

import kotlincore.Unit;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ResumeLogTask implements Runnable {
    public final String $activityName;
    public final long $resumeTime;

    public ResumeLogTask(long j, String str) {
        this.$resumeTime = j;
        this.$activityName = str;
    }

    @Override
    public final void run() {
        long j = this.$resumeTime;
        String activityName = this.$activityName;
        Intrinsics.checkNotNullParameter(activityName, "$activityName");
        if (SessionTracker.currentSession == null) {
            SessionTracker.currentSession = new SessionInfo(j, null);
        }
        SessionInfo sessionInfo = SessionTracker.currentSession;
        if (sessionInfo != null) {
            sessionInfo.lastEventTime = Long.valueOf(j);
        }
        // A timeout is scheduled only when no activity is counted as active; its delay uses the
        // same seconds-based timeout as the pause task, 60 when settings are missing.
        if (!(SessionTracker.activityCount.get() > 0)) {
            SessionTimeoutTask sessionTimeoutTask = new SessionTimeoutTask(j, activityName);
            Object obj = SessionTracker.lock;
            synchronized (obj) {
                ScheduledExecutorService scheduledExecutorService = SessionTracker.scheduler;
                AppSettingsManager appSettingsManager = AppSettingsManager.INSTANCE;
                AppSettings settings = AppSettingsManager.getSettings(FacebookSdk.getApplicationId());
                SessionTracker.timeoutTask = scheduledExecutorService.schedule(sessionTimeoutTask, settings == null ? 60 : settings.sessionTimeout, TimeUnit.SECONDS);
                Unit unit = Unit.INSTANCE;
            }
        }
        long lastPauseTime = SessionTracker.lastPauseTime;
        // Whole seconds since the last pause, truncated by integer division: a 2,500 ms gap gives
        // 2, while a gap under 1,000 ms or no recorded pause (lastPauseTime 0 or less) gives 0 and
        // skips the event.
        long j3 = lastPauseTime > 0 ? (j - lastPauseTime) / 1000 : 0L;
        AutoLogConfig autoLogConfig = AutoLogConfig.INSTANCE;
        Context applicationContext = FacebookSdk.getApplicationContext();
        String applicationId = FacebookSdk.getApplicationId();
        AppSettings settings2 = AppSettingsManager.fetchSettings(applicationId, false);
        // The event needs fetched settings with the auto-log flag set and at least one elapsed
        // second.
        if (settings2 != null && settings2.autoLogEnabled && j3 > 0) {
            EventLogger eventLoggerInstance = new EventLogger(applicationContext, null);
            Bundle bundle = new Bundle(1);
            bundle.putCharSequence("fb_aa_time_spent_view_name", activityName);
            double d = j3;
            // The SDK's auto-log switch must also be on and CrashShieldHandler must not have
            // marked the logger as crashing; any Throwable from logEvent goes to the handler
            // instead of propagating.
            if (FacebookSdk.getAutoLogAppEventsEnabled() && !CrashShieldHandler.isObjectCrashing(eventLoggerInstance)) {
                try {
                    eventLoggerInstance.logEvent("fb_aa_time_spent_on_view", d, bundle, false, SessionTracker.getSourceApp());
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(th, eventLoggerInstance);
                }
            }
        }
        SessionInfo sessionInfo2 = SessionTracker.currentSession;
        if (sessionInfo2 != null) {
            sessionInfo2.persist();
        }
    }
}
