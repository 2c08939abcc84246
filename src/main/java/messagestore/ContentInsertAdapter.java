/*
 * Provides Room's insertion adapter for the message_content table. createQuery supplies the SQL
 * that Room compiles, and bind copies one MessageContent into its 24 placeholders. Because the
 * statement is INSERT OR REPLACE, a row that clashes with an existing one on a unique key replaces
 * it instead of failing. ContentDaoImpl uses bind both through insert and directly in its batch
 * loop.
 */
package messagestore;

import com.ev.live.db.room.database.GurujiDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.MessageContent;

public final class ContentInsertAdapter extends EntityInsertionAdapter {
    public ContentInsertAdapter(GurujiDatabase gurujiDatabase) {
        super(gurujiDatabase);
    }

    @Override
    public final String createQuery() {
        // Placeholder order is the contract with bind: position n receives the n-th listed column,
        // so 11 is message_tim_id and 13 is message_source. Adding a column means extending this
        // list, the VALUES count and bind together.
        return "INSERT OR REPLACE INTO `message_content` (`user_id`,`object_id`,`type`,`object_head`,`message_timestamp`,`message_time`,`message_content`,`message_type`,`day_first_time`,`is_read`,`message_tim_id`,`message_content_type`,`message_source`,`audio_state`,`audio_duration`,`audio_local_path`,`audio_url`,`img_local_path`,`img_width`,`img_height`,`reserved_int_1`,`reserved_int_2`,`reserved_str_1`,`reserved_str_2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast throws ClassCastException for any other type, so only MessageContent may be
        // passed.
        MessageContent messageContent = (MessageContent) entity;
        String userId = messageContent.userId;
        // Each String field is checked so that a null is stored as SQL NULL through bindNull.
        // Primitive fields are bound as longs with no check.
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userId);
        }
        String messageObjectId = messageContent.messageObjectId;
        if (messageObjectId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, messageObjectId);
        }
        statement.bindLong(3, messageContent.type);
        String objectHead = messageContent.objectHead;
        if (objectHead == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, objectHead);
        }
        statement.bindLong(5, messageContent.messageTimestamp);
        String messageTime = messageContent.messageTime;
        if (messageTime == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, messageTime);
        }
        String content = messageContent.messageContent;
        if (content == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, content);
        }
        statement.bindLong(8, messageContent.messageType);
        String dayFirstTime = messageContent.dayFirstTime;
        if (dayFirstTime == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, dayFirstTime);
        }
        // isRead is stored as its int value, the same way findContents reads it back.
        statement.bindLong(10, messageContent.isRead);
        // msgId is stored in the message_tim_id column.
        String msgId = messageContent.msgId;
        if (msgId == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, msgId);
        }
        statement.bindLong(12, messageContent.messageContentType);
        // sendStatus is stored in the message_source column, which is where findContents reads it
        // from.
        statement.bindLong(13, messageContent.sendStatus);
        statement.bindLong(14, messageContent.audioState);
        statement.bindLong(15, (long) messageContent.audioDuration);
        String audioLocalPath = messageContent.audioLocalPath;
        if (audioLocalPath == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, audioLocalPath);
        }
        String audioUrl = messageContent.audioUrl;
        if (audioUrl == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, audioUrl);
        }
        String imgLocalPath = messageContent.imgLocalPath;
        if (imgLocalPath == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, imgLocalPath);
        }
        // Width and height widen from int to long for binding; their values do not change.
        statement.bindLong(19, (long) messageContent.imgWidth);
        statement.bindLong(20, (long) messageContent.imgHeight);
        // extraType and videoState are kept in reserved_int_1 and reserved_int_2. findContents must
        // read them from the same columns.
        statement.bindLong(21, (long) messageContent.extraType);
        statement.bindLong(22, (long) messageContent.videoState);
        String extra = messageContent.extra;
        if (extra == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, extra);
        }
        String extraData = messageContent.extraData;
        // extraData fills the last of the 24 placeholders.
        if (extraData == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, extraData);
        }
    }
}
