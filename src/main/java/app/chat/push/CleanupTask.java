/*
 * Runnable that either asks the login manager to check and log in (mode 0) or marks every stored
 * session id as a subscribed topic (any other mode). Records are read only while CrashGuard does
 * not report AnalyticsHolder as crashing, and any error thrown by the read is handed to
 * CrashGuard.
 */
package app.chat.push;

import crashguard.CrashGuard;
import app.live.observer.ImLoginManager;
import app.session.AnalyticsHolder;
import app.session.SessionRecord;
import app.topic.TopicHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 后台任务：0 检查登录，其他 重新订阅会话主题
 */

public final class CleanupTask implements Runnable {
    public final int mode;

    public CleanupTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ImLoginManager.getInstance().checkAndLogin(4, null);
                break;
            default:
                leaveSessions();
                break;
        }
    }

    private void leaveSessions() {
        // The set drops repeated session ids, so each topic is set once.
        HashSet<String> topics = new HashSet<>();
        String tag = AnalyticsHolder.TAG;
        Set<SessionRecord> sessions = null;
        if (!CrashGuard.isCrashing(AnalyticsHolder.class)) {
            try {
                sessions = AnalyticsHolder.store.getRecords();
            } catch (Throwable e) {
                CrashGuard.handleThrowable(AnalyticsHolder.class, e);
            }
        }
        // Null here means the guard skipped the read or the read threw, so there is nothing to
        // subscribe.
        if (sessions == null) {
            return;
        }
        for (SessionRecord session : sessions) {
            topics.add(session.id);
        }
        for (String topic : topics) {
            TopicHelper.setSubscribed(topic, true);
        }
    }
}
