package app.live.rtc;

import app.model3.FeeRecord;

import java.util.concurrent.ConcurrentHashMap;

/** Fee records of the current room's mic users, by user id; a new record replaces the old one. */
public final class FeeRecordCache {
    private static final FeeRecordCache INSTANCE = new FeeRecordCache();

    private final ConcurrentHashMap<String, FeeRecord> records = new ConcurrentHashMap<>();

    public static FeeRecordCache getInstance() {
        return INSTANCE;
    }

    public FeeRecord get(String uid) {
        return uid == null ? null : records.get(uid);
    }

    public void put(FeeRecord record) {
        if (record != null && record.uid != null) {
            records.put(record.uid, record);
        }
    }
}
