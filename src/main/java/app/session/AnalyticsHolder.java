package app.session;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Keeps the chat sessions whose push topics are followed, so they can be followed again. */
public final class AnalyticsHolder {
    public static final String TAG = "AnalyticsHolder";
    public static final Store store = new Store();

    public static final class Store {
        private final Set<SessionRecord> records = Collections.synchronizedSet(new HashSet<>());

        public Set<SessionRecord> getRecords() {
            return new HashSet<>(records);
        }
    }
}
