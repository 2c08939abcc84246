package ui.contact;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import analytics.Analytics;

import app.model.Message2;
import app.task.ChatInviteManager;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import com.ev.live.ui.lock.LockPasswordManager;

import java.util.Date;

import transport.EventContext;

import eventstore.EventStore;

/**
 * One class serving three callbacks. The meaning of target and data depends on the callback:
 * EventStore and EventContext for apply, b_2 and Date for then, ItemClickHandler and Message2 for
 * onUnlocked. A wrong pairing throws ClassCastException.
 */
public final class CapturedAction implements LockPasswordManager.UnlockCallback, EventStore.Function, Continuation {

    public final Object target;
    public final Object data;

    public CapturedAction(Object target, Object data) {
        this.target = target;
        this.data = data;
    }

    @Override
    public final Object apply(Object input) {
        EventStore store = (EventStore) this.target;
        EventContext eventContext = (EventContext) this.data;
        SQLiteDatabase database = (SQLiteDatabase) input;
        // No context row means no events, so the answer is false without a query.
        Long contextId = EventStore.findContextId(database, eventContext);
        Boolean result;
        if (contextId == null) {
            result = Boolean.FALSE;
        } else {
            SQLiteDatabase db = store.getDatabase();
            // LIMIT 1 turns this into an existence check. moveToNext is true only if a row came
            // back.
            String query = "SELECT 1 FROM events WHERE context_id = ? LIMIT 1";
            String[] args = new String[]{contextId.toString()};
            Cursor cursor = db.rawQuery(query, args);

            try {
                result = cursor.moveToNext();
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public final Object then(Task task) {
        com.google.firebase.remoteconfig.internal.b_2 fetchHandler = (com.google.firebase.remoteconfig.internal.b_2) this.target;
        Date fetchTime = (Date) this.data;
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.c_2 metadata = fetchHandler.h;
            // Preference edits happen under metadata.b, so status and time are written together.
            synchronized(metadata.b) {
                SharedPreferences.Editor editor = metadata.a.edit().putInt("last_fetch_status", -1);
                long time = fetchTime.getTime();
                editor.putLong("last_fetch_time_in_millis", time).apply();
            }
        } else {
            Exception exception = task.getException();
            // A failed task with no exception leaves the stored status unchanged.
            if (exception != null) {
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    com.google.firebase.remoteconfig.internal.c_2 throttledMetadata = fetchHandler.h;
                    synchronized(throttledMetadata.b) {
                        throttledMetadata.a.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    com.google.firebase.remoteconfig.internal.c_2 failedMetadata = fetchHandler.h;
                    synchronized(failedMetadata.b) {
                        failedMetadata.a.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }

        // Returns the task itself, so the next step in the chain sees the same result.
        return task;
    }

    @Override
    public final void onUnlocked() {
        ItemClickHandler instation = (ItemClickHandler) target;
        Message2 item = (Message2) data;
        Bundle bundle = new Bundle();
        bundle.putString("master_id", item.messageId);
        Analytics.trackEvent(bundle, "msg_entertalk_list");
        // The holder's context is cast to Activity, so the list must be hosted directly in one.
        ChatInviteManager.startChat((Activity) instation.holder.context, "", item.messageId, item.name, 3, false);


    }
}
