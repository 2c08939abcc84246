/*
 * Implements MessageDao over Room for the message table, which holds one summary row per
 * conversation. The two finders bind their arguments into pooled queries, map rows into Message2
 * objects by column name, and close the cursor and query in finally blocks. The save methods write
 * through the shared MessageInsertAdapter inside transactions that commit only after every row is
 * written. clearAll deletes all rows in its own transaction. Column meanings differ from field
 * names: user_id fills masterId, object_id fills messageId, and is_click fills isRead.
 */
package messagestore;

import android.database.Cursor;

import com.ev.live.db.room.database.GurujiDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Message2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MessageDaoImpl implements MessageDao {

    /**
     * Room database that supplies the cursors, compiled statements and transactions.
     */
    public final RoomDatabase database;

    /**
     * Shared by saveMessage and saveMessages so that both bind the columns the same way.
     */
    public final MessageInsertAdapter insertAdapter;

    public MessageDaoImpl(GurujiDatabase gurujiDatabase) {
        this.database = gurujiDatabase;
        this.insertAdapter = new MessageInsertAdapter(gurujiDatabase);
        new AtomicBoolean(false);
    }

    @Override
    public final Message2 findMessage(String userId, String objectId) {
        Message2 message2;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE user_id IN (?) and object_id IN (?) ORDER BY last_time DESC", 2);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        if (objectId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, objectId);
        }
        // Checks through Room that no suspending transaction is active before this blocking query
        // runs.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int objectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "object_id");
            int objectNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "object_name");
            int objectHeadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "object_head");
            int lastTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_time");
            int lastContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_content");
            int isClickIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_click");
            int reservedInt1Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_int_1");
            int reservedStr1Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_str_1");
            // moveToFirst returns false for an empty result, and then the method returns null
            // instead of throwing.
            if (cursor.moveToFirst()) {
                message2 = new Message2();
                if (cursor.isNull(userIdIndex)) {
                    message2.masterId = null;
                } else {
                    message2.masterId = cursor.getString(userIdIndex);
                }
                if (cursor.isNull(objectIdIndex)) {
                    message2.messageId = null;
                } else {
                    message2.messageId = cursor.getString(objectIdIndex);
                }
                if (cursor.isNull(objectNameIndex)) {
                    message2.name = null;
                } else {
                    message2.name = cursor.getString(objectNameIndex);
                }
                if (cursor.isNull(objectHeadIndex)) {
                    message2.avatar = null;
                } else {
                    message2.avatar = cursor.getString(objectHeadIndex);
                }
                if (cursor.isNull(lastTimeIndex)) {
                    message2.time = null;
                } else {
                    message2.time = cursor.getString(lastTimeIndex);
                }
                if (cursor.isNull(lastContentIndex)) {
                    message2.content = null;
                } else {
                    message2.content = cursor.getString(lastContentIndex);
                }
                // Any non-zero is_click value maps to true; only 0 maps to false.
                boolean isClick = true;
                if (cursor.getInt(isClickIndex) == 0) {
                    isClick = false;
                }
                message2.isRead = isClick;
                // reserved_int_1 holds type and reserved_str_1 holds extra, the same slots
                // MessageInsertAdapter writes.
                message2.type = cursor.getInt(reservedInt1Index);
                if (cursor.isNull(reservedStr1Index)) {
                    message2.extra = null;
                } else {
                    message2.extra = cursor.getString(reservedStr1Index);
                }
            } else {
                message2 = null;
            }
            return message2;
        } finally {
            // The cursor is closed and the query returned to Room's pool whether the mapping
            // succeeds or throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final ArrayList findMessages(int page, String userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE user_id IN (?) ORDER BY last_time DESC limit ? offset ((? -1) * ?)", 4);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        // Placeholders 2 and 4 both carry the page size and must match, or pages would overlap or
        // skip rows.
        query.bindLong(2, 100);
        query.bindLong(3, (long) page);
        query.bindLong(4, 100);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int objectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "object_id");
            int objectNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "object_name");
            int objectHeadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "object_head");
            int lastTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_time");
            int lastContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_content");
            int isClickIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_click");
            int reservedInt1Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_int_1");
            int reservedStr1Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_str_1");
            // An empty page, including one past the last row, gives an empty list.
            ArrayList messages = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Message2 message2 = new Message2();
                if (cursor.isNull(userIdIndex)) {
                    message2.masterId = null;
                } else {
                    message2.masterId = cursor.getString(userIdIndex);
                }
                if (cursor.isNull(objectIdIndex)) {
                    message2.messageId = null;
                } else {
                    message2.messageId = cursor.getString(objectIdIndex);
                }
                if (cursor.isNull(objectNameIndex)) {
                    message2.name = null;
                } else {
                    message2.name = cursor.getString(objectNameIndex);
                }
                if (cursor.isNull(objectHeadIndex)) {
                    message2.avatar = null;
                } else {
                    message2.avatar = cursor.getString(objectHeadIndex);
                }
                if (cursor.isNull(lastTimeIndex)) {
                    message2.time = null;
                } else {
                    message2.time = cursor.getString(lastTimeIndex);
                }
                if (cursor.isNull(lastContentIndex)) {
                    message2.content = null;
                } else {
                    message2.content = cursor.getString(lastContentIndex);
                }
                message2.isRead = cursor.getInt(isClickIndex) != 0;
                message2.type = cursor.getInt(reservedInt1Index);
                if (cursor.isNull(reservedStr1Index)) {
                    message2.extra = null;
                } else {
                    message2.extra = cursor.getString(reservedStr1Index);
                }
                messages.add(message2);
            }
            return messages;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void saveMessage(Message2 message2) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(message2);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void saveMessages(ArrayList messages) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            MessageInsertAdapter messageInsertAdapter = this.insertAdapter;
            SupportSQLiteStatement statement = messageInsertAdapter.acquire();
            try {
                Iterator iterator = messages.iterator();
                while (iterator.hasNext()) {
                    messageInsertAdapter.bind(statement, iterator.next());
                    statement.executeInsert();
                }
                // The statement is released on both paths: here after the loop, and in the catch
                // before rethrowing. The catch path leaves the transaction unmarked, so
                // endTransaction rolls back every row already inserted.
                messageInsertAdapter.release(statement);
                this.database.setTransactionSuccessful();
            } catch (Throwable throwable) {
                messageInsertAdapter.release(statement);
                throw throwable;
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void clearAll() {
        this.database.assertNotSuspendingTransaction();
        // The DELETE is compiled before the transaction begins, so a compile failure leaves no
        // transaction open.
        SupportSQLiteStatement statement = this.database.compileStatement("DELETE FROM message");
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // The statement is closed before endTransaction whether the delete succeeded or threw.
            try {
                statement.close();
            } catch (IOException ignored) {
                // Closing only releases the native handle of the compiled statement.
            }
            this.database.endTransaction();
        }
    }
}
