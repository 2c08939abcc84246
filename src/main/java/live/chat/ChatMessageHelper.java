/*
 * Builds chat summary rows (Message2) and content rows (MessageContent) owned by the current
 * session user, and reads and writes them through the application database's DAOs.
 * buildChatMessage may query the database synchronously, so it must run off the main thread. The
 * save methods can be called from any thread: on the main thread they hand the write to
 * BackgroundExecutor, and elsewhere they write directly.
 */
package live.chat;

import app.model.Message2;
import app.model.MessageContent;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;

import android.text.TextUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.VisionApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ChatMessageHelper {

    /**
     * Reuses the stored Message2 for this session user and name only when age is empty; otherwise,
     * or when nothing is found, it starts a new one. The lookup result is mutated in place and
     * returned unsaved.
     */
    public static Message2 buildChatMessage(int messageType, String name, String age, String location, boolean success) {
        // Fails fast because the DAO lookup below runs on the calling thread.
        if (AppUtils.isMainThread()) {
            throw new IllegalStateException("This method cannot in main thread execute");
        }

        Message2 chatMessageEntity = null;
        if (TextUtils.isEmpty(age)) {
            chatMessageEntity = VisionApplication.getDatabase().getMessageDao().findMessage(SessionHelper.getUserId(), name);
        }
        if (chatMessageEntity == null) {
            chatMessageEntity = new Message2();
        }

        // Keeps a stored non-empty name; age only fills a missing one, so an empty age can leave
        // name empty.
        if (TextUtils.isEmpty(chatMessageEntity.name)) {
            chatMessageEntity.name = age;
        }
        chatMessageEntity.masterId = SessionHelper.getUserId();
        chatMessageEntity.messageId = name;
        chatMessageEntity.content = location;
        // Type 1 gives "[Image]", 2 gives "[Voice]" and 5 gives the product suggestion text; any
        // other type keeps location as the content.
        if (messageType == 1) {
            chatMessageEntity.content = "[Image]";
        } else if (messageType == 2) {
            chatMessageEntity.content = "[Voice]";
        } else if (messageType == 5) {
            chatMessageEntity.content = "(Received a product suggestion)";
        } else {
            chatMessageEntity.content = location;
        }
        chatMessageEntity.isRead = success;
        // A new formatter is made per call, giving a second-precision string in the device's
        // default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        chatMessageEntity.time = dateFormat.format(new Date());
        return chatMessageEntity;
    }

    /**
     * Creates a type-0 row: location becomes messageObjectId and otherPartName becomes msgId. The
     * row carries both a formatted time and an epoch timestamp.
     */
    public static MessageContent buildCustomMessage(int messageType, String otherPartName, String location) {
        MessageContent messageContentEntity = new MessageContent();
        messageContentEntity.userId = SessionHelper.getUserId();
        messageContentEntity.messageObjectId = location;
        messageContentEntity.type = 0;
        messageContentEntity.msgId = otherPartName;
        messageContentEntity.messageContentType = messageType;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        messageContentEntity.messageTime = dateFormat.format(new Date());
        // Integer division drops the milliseconds, so 12,345,678 ms becomes 12,345 s.
        messageContentEntity.messageTimestamp = System.currentTimeMillis() / 1000L;
        return messageContentEntity;
    }


    /**
     * Same as buildCustomMessage, except that messageType is set to 1.
     */
    public static MessageContent buildFlaggedCustomMessage(int messageType, String otherPartName, String location) {
        MessageContent messageContentEntity = buildCustomMessage(messageType, otherPartName, location);
        messageContentEntity.messageType = 1;
        return messageContentEntity;
    }


    /**
     * Never returns null: count <= 0, a false SessionHelper.isLoggedIn() or a null DAO result all give an empty list.
     */
    public static List<Message2> loadMessages(int count) {
        List<Message2> chatMessageEntities = null;
        if (SessionHelper.isLoggedIn() && count > 0) {
            chatMessageEntities = VisionApplication.getDatabase().getMessageDao().findMessages(count, SessionHelper.getUserId());
        }
        if (chatMessageEntities == null) {
            chatMessageEntities = new ArrayList<>();
        }
        return chatMessageEntities;
    }

    /**
     * Skips the entity when it or its messageId is null, when there is no session user, or when
     * messageId equals the user's own id.
     */
    public static void saveReceivedMessage(Message2 chatMessageEntity) {
        String myId = SessionHelper.getUserId();
        if (chatMessageEntity == null || chatMessageEntity.messageId == null || myId == null || myId.equals(chatMessageEntity.messageId)) {
            return;
        }
        // On the main thread the write is queued and this method returns before the save finishes.
        if (AppUtils.isMainThread()) {
            BackgroundExecutor.get().execute(() -> VisionApplication.getDatabase().getMessageDao().saveMessage(chatMessageEntity));
        } else {
            VisionApplication.getDatabase().getMessageDao().saveMessage(chatMessageEntity);
        }
    }

    /**
     * Unlike saveReceivedMessage, this method does no null or identity checks before saving.
     */
    public static void saveCustomMessage(MessageContent messageContentEntity) {
        if (AppUtils.isMainThread()) {
            BackgroundExecutor.get().execute(() -> {
                VisionApplication.getDatabase().getContentDao().saveContent(messageContentEntity);
            });
        } else {
            VisionApplication.getDatabase().getContentDao().saveContent(messageContentEntity);
        }
    }
}
