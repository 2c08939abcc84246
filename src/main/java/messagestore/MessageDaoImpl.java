package messagestore;

import android.database.Cursor;

import com.ev.live.db.room.database.GurujiDatabase;

import f5.x_2;
import f5.z_2;
import k5.f_2;

import app.model.Message2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads and writes rows of the message table. Writes sit between paired database calls, and the
 * closing call is in a finally block.
 */
public final class MessageDaoImpl implements MessageDao {

    public final x_2 database;

    public final MessageInsertAdapter insertAdapter;

    public MessageDaoImpl(GurujiDatabase gurujiDatabase) {
        this.database = gurujiDatabase;
        this.insertAdapter = new MessageInsertAdapter(gurujiDatabase);
        new AtomicBoolean(false);
    }

    @Override
    public final Message2 findMessage(String userId, String objectId) {
        Message2 message2;
        // Several rows may match. ORDER BY last_time DESC together with moveToFirst returns the
        // row that sorts highest by last_time.
        z_2 query = z_2.c(2, "SELECT * FROM message WHERE user_id IN (?) and object_id IN (?) ORDER BY last_time DESC");
        if (userId == null) {
            query.y0(1);
        } else {
            query.a0(1, userId);
        }
        if (objectId == null) {
            query.y0(2);
        } else {
            query.a0(2, objectId);
        }
        this.database.b();
        Cursor cursor = this.database.j(query);
        try {
            int userIdIndex = h5.b_2.a(cursor, "user_id");
            int objectIdIndex = h5.b_2.a(cursor, "object_id");
            int objectNameIndex = h5.b_2.a(cursor, "object_name");
            int objectHeadIndex = h5.b_2.a(cursor, "object_head");
            int lastTimeIndex = h5.b_2.a(cursor, "last_time");
            int lastContentIndex = h5.b_2.a(cursor, "last_content");
            int isClickIndex = h5.b_2.a(cursor, "is_click");
            int reservedInt1Index = h5.b_2.a(cursor, "reserved_int_1");
            int reservedStr1Index = h5.b_2.a(cursor, "reserved_str_1");
            // When no row matches, the method returns null rather than an empty Message2.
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
                // Any non-zero is_click value reads as true.
                boolean isClick = true;
                if (cursor.getInt(isClickIndex) == 0) {
                    isClick = false;
                }
                message2.isRead = isClick;
                // reserved_int_1 holds type and reserved_str_1 holds extra, as written by
                // MessageInsertAdapter.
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
            cursor.close();
            query.release();
        }
    }

    @Override
    public final ArrayList findMessages(int page, String userId) {
        // page is 1-based. Page 1 gives offset 0 and rows 1–100. Page 3 gives offset (3-1)*100 =
        // 200 and rows 201–300. Rows are ordered newest last_time first.
        z_2 query = z_2.c(4, "SELECT * FROM message WHERE user_id IN (?) ORDER BY last_time DESC limit ? offset ((? -1) * ?)");
        if (userId == null) {
            query.y0(1);
        } else {
            query.a0(1, userId);
        }
        // Positions 2 and 4 both hold the page size of 100, and position 3 holds the page number.
        // Changing one page size without the other shifts page boundaries.
        query.m0(2, 100);
        query.m0(3, (long) page);
        query.m0(4, 100);
        this.database.b();
        Cursor cursor = this.database.j(query);
        try {
            int userIdIndex = h5.b_2.a(cursor, "user_id");
            int objectIdIndex = h5.b_2.a(cursor, "object_id");
            int objectNameIndex = h5.b_2.a(cursor, "object_name");
            int objectHeadIndex = h5.b_2.a(cursor, "object_head");
            int lastTimeIndex = h5.b_2.a(cursor, "last_time");
            int lastContentIndex = h5.b_2.a(cursor, "last_content");
            int isClickIndex = h5.b_2.a(cursor, "is_click");
            int reservedInt1Index = h5.b_2.a(cursor, "reserved_int_1");
            int reservedStr1Index = h5.b_2.a(cursor, "reserved_str_1");
            // The last page may hold fewer than 100 rows. A page past the end gives an empty list.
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
            // The cursor and query are released even when mapping a row throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void saveMessage(Message2 message2) {
        // Single-row insert through the same OR REPLACE statement that saveMessages uses.
        this.database.b();
        this.database.c();
        try {
            this.insertAdapter.e(message2);
            this.database.k();
        } finally {
            this.database.i();
        }
    }

    /**
     * Writes all messages with one reused statement. An empty list writes nothing but still makes
     * the paired database calls.
     */
    @Override
    public final void saveMessages(ArrayList messages) {
        this.database.b();
        this.database.c();
        try {
            MessageInsertAdapter messageInsertAdapter = this.insertAdapter;
            f_2 statement = messageInsertAdapter.a();
            try {
                Iterator iterator = messages.iterator();
                while (iterator.hasNext()) {
                    messageInsertAdapter.d(statement, iterator.next());
                    statement.V();
                }
                // The statement is returned on both paths, before the closing database call in
                // finally.
                messageInsertAdapter.c(statement);
                this.database.k();
            } catch (Throwable throwable) {
                messageInsertAdapter.c(statement);
                throw throwable;
            }
        } finally {
            this.database.i();
        }
    }
}
