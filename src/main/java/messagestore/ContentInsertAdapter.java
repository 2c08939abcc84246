package messagestore;

import com.ev.live.db.room.database.GurujiDatabase;

import f5.k_2;
import k5.f_2;

import app.model.MessageContent;

/**
 * Maps one MessageContent onto the INSERT statement. Bind positions follow the column order in the
 * SQL text.
 */
public final class ContentInsertAdapter extends k_2 {
    public ContentInsertAdapter(GurujiDatabase gurujiDatabase) {
        super(gurujiDatabase);
    }

    @Override
    public final String b() {
        // OR REPLACE makes a row that clashes with a uniqueness constraint overwrite the stored
        // row instead of failing.
        return "INSERT OR REPLACE INTO `message_content` (`user_id`,`object_id`,`type`,`object_head`,`message_timestamp`,`message_time`,`message_content`,`message_type`,`day_first_time`,`is_read`,`message_tim_id`,`message_content_type`,`message_source`,`audio_state`,`audio_duration`,`audio_local_path`,`audio_url`,`img_local_path`,`img_width`,`img_height`,`reserved_int_1`,`reserved_int_2`,`reserved_str_1`,`reserved_str_2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(f_2 statement, Object entity) {
        // The entity must be a MessageContent. Anything else throws ClassCastException.
        MessageContent messageContent = (MessageContent) entity;
        String userId = messageContent.userId;
        if (userId == null) {
            statement.y0(1);
        } else {
            statement.a0(1, userId);
        }
        String messageObjectId = messageContent.messageObjectId;
        if (messageObjectId == null) {
            statement.y0(2);
        } else {
            statement.a0(2, messageObjectId);
        }
        statement.m0(3, messageContent.type);
        String objectHead = messageContent.objectHead;
        if (objectHead == null) {
            statement.y0(4);
        } else {
            statement.a0(4, objectHead);
        }
        statement.m0(5, messageContent.messageTimestamp);
        String messageTime = messageContent.messageTime;
        if (messageTime == null) {
            statement.y0(6);
        } else {
            statement.a0(6, messageTime);
        }
        String content = messageContent.messageContent;
        if (content == null) {
            statement.y0(7);
        } else {
            statement.a0(7, content);
        }
        statement.m0(8, messageContent.messageType);
        String dayFirstTime = messageContent.dayFirstTime;
        if (dayFirstTime == null) {
            statement.y0(9);
        } else {
            statement.a0(9, dayFirstTime);
        }
        statement.m0(10, messageContent.isRead);
        // msgId is stored in the message_tim_id column.
        String msgId = messageContent.msgId;
        if (msgId == null) {
            statement.y0(11);
        } else {
            statement.a0(11, msgId);
        }
        statement.m0(12, messageContent.messageContentType);
        // Position 13 is message_source, which holds sendStatus. findContents reads it back into
        // the same field.
        statement.m0(13, messageContent.sendStatus);
        statement.m0(14, messageContent.audioState);
        // Int fields are widened to long for binding, so no value is lost.
        statement.m0(15, (long) messageContent.audioDuration);
        String audioLocalPath = messageContent.audioLocalPath;
        if (audioLocalPath == null) {
            statement.y0(16);
        } else {
            statement.a0(16, audioLocalPath);
        }
        String audioUrl = messageContent.audioUrl;
        if (audioUrl == null) {
            statement.y0(17);
        } else {
            statement.a0(17, audioUrl);
        }
        String imgLocalPath = messageContent.imgLocalPath;
        if (imgLocalPath == null) {
            statement.y0(18);
        } else {
            statement.a0(18, imgLocalPath);
        }
        statement.m0(19, (long) messageContent.imgWidth);
        statement.m0(20, (long) messageContent.imgHeight);
        // imgUrl and videoState are kept in reserved_int_1 and reserved_int_2. findContents must
        // read them from the same columns.
        statement.m0(21, (long) messageContent.imgUrl);
        statement.m0(22, (long) messageContent.videoState);
        // extra and extraData go to reserved_str_1 and reserved_str_2.
        String extra = messageContent.extra;
        if (extra == null) {
            statement.y0(23);
        } else {
            statement.a0(23, extra);
        }
        String extraData = messageContent.extraData;
        if (extraData == null) {
            statement.y0(24);
        } else {
            statement.a0(24, extraData);
        }
    }
}
