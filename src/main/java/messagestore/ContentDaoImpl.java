/*
 * Implements ContentDao over a Room database, reading and writing the message_content table.
 * findContents binds the two ids into a prepared query and maps each row, field by field, into a
 * MessageContent. It closes the cursor and releases the query on success and on failure. Both
 * write methods go through the shared ContentInsertAdapter, so its INSERT OR REPLACE column order
 * is what the read path must mirror. Each write runs inside a transaction that is marked
 * successful only after every row is written, so an exception leaves nothing committed.
 */
package messagestore;

import android.database.Cursor;

import com.ev.live.db.room.database.GurujiDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.MessageContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ContentDaoImpl implements ContentDao {

    /**
     * Room database that supplies the cursor, the compiled statements and the transaction calls
     * used below.
     */
    public final RoomDatabase database;

    /**
     * One adapter serves both insert paths, so single and batch writes bind the columns
     * identically.
     */
    public final ContentInsertAdapter insertAdapter;

    public ContentDaoImpl(GurujiDatabase gurujiDatabase) {
        this.database = gurujiDatabase;
        this.insertAdapter = new ContentInsertAdapter(gurujiDatabase);
        new AtomicBoolean(false);
    }

    @Override
    public final ArrayList findContents(String userId, String userTimId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message_content WHERE user_id IN (?) and object_id IN (?) ORDER BY message_timestamp ASC", 2);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        if (userTimId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, userTimId);
        }
        // Checks through Room that no suspending transaction is active on this thread before the
        // blocking query runs.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query);
        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // here rather than partway through a row, so a schema mismatch shows up at once.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int objectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "object_id");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int objectHeadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "object_head");
            int messageTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_timestamp");
            int messageTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_time");
            int messageContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_content");
            int messageTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_type");
            int dayFirstTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day_first_time");
            int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
            int messageTimIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_tim_id");
            int messageContentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_content_type");
            int messageSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_source");
            int audioStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_state");
            int audioDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_duration");
            int audioLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_local_path");
            int audioUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audio_url");
            int imgLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "img_local_path");
            int imgWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "img_width");
            int imgHeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "img_height");
            int reservedInt1Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_int_1");
            int reservedInt2Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_int_2");
            int reservedStr1Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_str_1");
            int reservedStr2Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_str_2");
            // The list is sized to the row count up front. An empty result gives an empty list,
            // not null.
            ArrayList contents = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageContent messageContent = new MessageContent();
                // Text columns are null-checked before getString so that SQL NULL stays a Java
                // null. Integer columns are read with no null check.
                if (cursor.isNull(userIdIndex)) {
                    messageContent.userId = null;
                } else {
                    messageContent.userId = cursor.getString(userIdIndex);
                }
                if (cursor.isNull(objectIdIndex)) {
                    messageContent.messageObjectId = null;
                } else {
                    messageContent.messageObjectId = cursor.getString(objectIdIndex);
                }
                messageContent.type = cursor.getInt(typeIndex);
                if (cursor.isNull(objectHeadIndex)) {
                    messageContent.objectHead = null;
                } else {
                    messageContent.objectHead = cursor.getString(objectHeadIndex);
                }
                messageContent.messageTimestamp = cursor.getLong(messageTimestampIndex);
                if (cursor.isNull(messageTimeIndex)) {
                    messageContent.messageTime = null;
                } else {
                    messageContent.messageTime = cursor.getString(messageTimeIndex);
                }
                if (cursor.isNull(messageContentIndex)) {
                    messageContent.messageContent = null;
                } else {
                    messageContent.messageContent = cursor.getString(messageContentIndex);
                }
                messageContent.messageType = cursor.getInt(messageTypeIndex);
                if (cursor.isNull(dayFirstTimeIndex)) {
                    messageContent.dayFirstTime = null;
                } else {
                    messageContent.dayFirstTime = cursor.getString(dayFirstTimeIndex);
                }
                // is_read is copied as a raw int, not turned into a boolean.
                messageContent.isRead = cursor.getInt(isReadIndex);
                if (cursor.isNull(messageTimIdIndex)) {
                    // The message_tim_id column fills msgId.
                    messageContent.msgId = null;
                } else {
                    messageContent.msgId = cursor.getString(messageTimIdIndex);
                }
                messageContent.messageContentType = cursor.getInt(messageContentTypeIndex);
                // message_source fills sendStatus. ContentInsertAdapter writes sendStatus back
                // into the same column, so the two must stay in step.
                messageContent.sendStatus = cursor.getInt(messageSourceIndex);
                messageContent.audioState = cursor.getInt(audioStateIndex);
                messageContent.audioDuration = cursor.getInt(audioDurationIndex);
                if (cursor.isNull(audioLocalPathIndex)) {
                    messageContent.audioLocalPath = null;
                } else {
                    messageContent.audioLocalPath = cursor.getString(audioLocalPathIndex);
                }
                if (cursor.isNull(audioUrlIndex)) {
                    messageContent.audioUrl = null;
                } else {
                    messageContent.audioUrl = cursor.getString(audioUrlIndex);
                }
                if (cursor.isNull(imgLocalPathIndex)) {
                    messageContent.imgLocalPath = null;
                } else {
                    messageContent.imgLocalPath = cursor.getString(imgLocalPathIndex);
                }
                messageContent.imgWidth = cursor.getInt(imgWidthIndex);
                messageContent.imgHeight = cursor.getInt(imgHeightIndex);
                // reserved_int_1, reserved_int_2, reserved_str_1 and reserved_str_2 map back to
                // extraType, videoState, extra and extraData. Keep this in step with
                // ContentInsertAdapter.
                messageContent.extraType = cursor.getInt(reservedInt1Index);
                messageContent.videoState = cursor.getInt(reservedInt2Index);
                if (cursor.isNull(reservedStr1Index)) {
                    messageContent.extra = null;
                } else {
                    messageContent.extra = cursor.getString(reservedStr1Index);
                }
                if (cursor.isNull(reservedStr2Index)) {
                    messageContent.extraData = null;
                } else {
                    messageContent.extraData = cursor.getString(reservedStr2Index);
                }
                contents.add(messageContent);
            }
            return contents;
        } finally {
            // On both success and exception the cursor is closed and the query goes back to Room's
            // shared pool, so neither may be used after this block.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final ArrayList insertContents(List modelMessageContents) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            ContentInsertAdapter adapter = this.insertAdapter;
            // The statement is acquired once and rebound for each element, so the INSERT is not
            // compiled again for every row.
            SupportSQLiteStatement statement = adapter.acquire();
            ArrayList rowIds;
            try {
                rowIds = new ArrayList(modelMessageContents.size());
                int index = 0;
                Iterator iterator = modelMessageContents.iterator();
                while (iterator.hasNext()) {
                    adapter.bind(statement, iterator.next());
                    // index always equals the current list size, so add(index, ...) appends.
                    rowIds.add(index, Long.valueOf(statement.executeInsert()));
                    index++;
                }
            } finally {
                // The statement goes back to the adapter even when a bind or insert throws. That
                // exception then skips setTransactionSuccessful, so endTransaction rolls back
                // every row.
                adapter.release(statement);
            }
            // Reached only after all rows were inserted.
            this.database.setTransactionSuccessful();
            return rowIds;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void saveContent(MessageContent messageContent) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(messageContent);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
