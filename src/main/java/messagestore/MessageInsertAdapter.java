package messagestore;

import com.ev.live.db.room.database.GurujiDatabase;

import f5.k_2;
import k5.f_2;

import app.model.Message2;

/**
 * Maps one Message2 onto the INSERT statement. Positions follow the column list in the SQL text.
 */
public final class MessageInsertAdapter extends k_2 {
    public MessageInsertAdapter(GurujiDatabase gurujiDatabase) {
        super(gurujiDatabase);
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `message` (`user_id`,`object_id`,`object_name`,`object_head`,`last_time`,`last_content`,`is_click`,`reserved_int_1`,`reserved_str_1`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(f_2 statement, Object entity) {
        Message2 message2 = (Message2) entity;
        // masterId goes to user_id and messageId goes to object_id. Both readers take them back
        // from the same columns.
        String masterId = message2.masterId;
        if (masterId == null) {
            statement.y0(1);
        } else {
            statement.a0(1, masterId);
        }
        String messageId = message2.messageId;
        if (messageId == null) {
            statement.y0(2);
        } else {
            statement.a0(2, messageId);
        }
        String name = message2.name;
        if (name == null) {
            statement.y0(3);
        } else {
            statement.a0(3, name);
        }
        // avatar fills object_head, time fills last_time and content fills last_content.
        String avatar = message2.avatar;
        if (avatar == null) {
            statement.y0(4);
        } else {
            statement.a0(4, avatar);
        }
        String time = message2.time;
        if (time == null) {
            statement.y0(5);
        } else {
            statement.a0(5, time);
        }
        String content = message2.content;
        if (content == null) {
            statement.y0(6);
        } else {
            statement.a0(6, content);
        }
        // isRead is stored as 1 or 0 in is_click. The readers treat any non-zero value as true.
        statement.m0(7, message2.isRead ? 1 : 0);
        // type is stored in reserved_int_1 and extra in reserved_str_1.
        statement.m0(8, (long) message2.type);
        String extra = message2.extra;
        if (extra == null) {
            statement.y0(9);
        } else {
            statement.a0(9, extra);
        }
    }
}
