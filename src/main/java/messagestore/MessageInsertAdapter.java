/*
 * Provides Room's insertion adapter for the message table. createQuery supplies the INSERT OR
 * REPLACE SQL, and bind copies one Message2 into its nine placeholders in column order.
 * MessageDaoImpl uses it for single and batch saves.
 */
package messagestore;

import com.ev.live.db.room.database.GurujiDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Message2;

public final class MessageInsertAdapter extends EntityInsertionAdapter {
    public MessageInsertAdapter(GurujiDatabase gurujiDatabase) {
        super(gurujiDatabase);
    }

    @Override
    public final String createQuery() {
        // Column order fixes the placeholder positions: 1 is user_id from masterId, 2 is object_id
        // from messageId, 7 is is_click from isRead, 8 is reserved_int_1 from type, and 9 is
        // reserved_str_1 from extra.
        return "INSERT OR REPLACE INTO `message` (`user_id`,`object_id`,`object_name`,`object_head`,`last_time`,`last_content`,`is_click`,`reserved_int_1`,`reserved_str_1`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Any entity that is not a Message2 fails this cast with ClassCastException.
        Message2 message2 = (Message2) entity;
        String masterId = message2.masterId;
        if (masterId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, masterId);
        }
        String messageId = message2.messageId;
        if (messageId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, messageId);
        }
        String name = message2.name;
        if (name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, name);
        }
        String avatar = message2.avatar;
        if (avatar == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, avatar);
        }
        String time = message2.time;
        if (time == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, time);
        }
        String content = message2.content;
        if (content == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, content);
        }
        // The boolean is stored as 1 or 0, and the finders treat any non-zero value as true.
        statement.bindLong(7, message2.isRead ? 1 : 0);
        statement.bindLong(8, (long) message2.type);
        String extra = message2.extra;
        if (extra == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, extra);
        }
    }
}
