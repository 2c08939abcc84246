/*
 * Sends one-to-one chat text and images through the Tencent IM SDK and records chat state in the
 * app database. A single process-wide instance comes from getInstance. saveMessage creates or
 * updates the conversation row for a peer with a preview text, and saveCustomMessage stores one
 * message entry keyed by its message id. Image sends compress large files first, then hand the
 * sent message to a background executor; text sends go through SendCallbackWrapper.
 */
package app.chat2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import analytics.Analytics;
import appcontext.AppContextHolder;
import app.live.rtc.FeeUtils;
import app.model.Message2;
import app.model.MessageContent;
import app.util2.BackgroundExecutor;
import app.util2.BitmapUtil;
import app.util5.FileUtils;
import app.util5.ImageUtil;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.VisionApplication;
import com.ev.live.ui.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import live.chat.ChatMessageHelper;

public final class MessageSender {

    public static MessageSender instance;
    public Context context;
    public int count = 0;
    public long lastSendTime = -1;

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while another thread iterates, and
     * each iteration sees a snapshot.
     */
    public CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public MessageSender(Context context) {
        this.context = context;
    }

    /**
     * Created on first call from the application context; synchronized so that concurrent first
     * calls build only one instance.
     */
    public static synchronized MessageSender getInstance() {
        if (instance == null)
            instance = new MessageSender(AppContextHolder.appContext);
        return instance;
    }

    /**
     * Locks on the given sender so the find-update-save sequence for a conversation doesn't
     * interleave with another call. Does nothing when SessionHelper.isLoggedIn() returns false. toUserId must be
     * non-null because it is compared with equals below.
     */
    public static void saveMessage(MessageSender messageSender, String message, int type, String toUserId, int msgFrom) {
        synchronized (messageSender) {
            if (!SessionHelper.isLoggedIn()) return;
            Message2 newMessage = VisionApplication.getDatabase().getMessageDao().findMessage(SessionHelper.getUserId(), toUserId);
            // Reuses the existing row for this user and peer, so each conversation keeps one
            // entry; a new Message2 is made when none exists.
            if (newMessage == null) newMessage = new Message2();
            newMessage.content = message;
            // Types 1, 2 and 5 replace the text with a preview label. For example, type 2 stores
            // "[Voice]" whatever message was, and any other type keeps message itself.
            if (type == 1) newMessage.content = "[Image]";
            else if (type == 2) newMessage.content = "[Voice]";
            else if (type == 5) newMessage.content = "(Received a product suggestion)";
            newMessage.time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
            newMessage.messageId = toUserId;
            newMessage.isRead = false;
            if (toUserId.equals(MainActivity.lastAction) || msgFrom == 1) {
                newMessage.isRead = true;
            }
            newMessage.masterId = SessionHelper.getUserId();

            ChatMessageHelper.saveReceivedMessage(newMessage);
        }
    }

    public static void saveCustomMessage(int type2, String content, String masterId, int msgFrom, String messageId) {
        if (!SessionHelper.isLoggedIn()) return;
        MessageContent model = new MessageContent();
        if (content != null)
            model.messageContent = content;
        model.userId = SessionHelper.getUserId();
        model.msgId = masterId;
        model.messageObjectId = messageId;
        model.type = 0;
        model.messageContentType = type2;
        model.messageTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        model.messageTimestamp = System.currentTimeMillis() / 1000;
        model.messageType = msgFrom;
        // Nothing is written when messageId is null or empty, so callers must pass the IM message
        // id for the entry to be stored.
        if (!TextUtils.isEmpty(model.messageObjectId)) {
            VisionApplication.getDatabase().getContentDao().saveContent(model);
        }
    }

    public void sendText(String message, final String toUserId) {
        V2TIMManager.getInstance().sendC2CTextMessage(message, toUserId, new SendCallbackWrapper(this, message, toUserId));
    }

    public void sendImage(String path, final String toUserId) {
        String fileName = "";
        long fileSize = FileUtils.getFileSize(path);
        // Images above 800 KB are compressed into a new file before sending
        if ((fileSize / 1024) > 800) {
            // Rotation is read from the original file. When it is non-zero, the decoded compressed
            // image is rotated and written back over the same new file.
            int digree = ImageUtil.getExifRotation(path);
            fileName = FeeUtils.getGuruDir() + "picture_" + System.currentTimeMillis() + ".jpg";
            ImageUtil.compressAndSave(path, FeeUtils.getGuruDir(), new File(fileName));
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            if (digree != 0) {
                ImageUtil.saveBitmap(BitmapUtil.rotate(bitmap, digree), fileName, Bitmap.CompressFormat.JPEG);
            }
        }
        // An empty fileName means no compression happened, so the original path is sent.
        V2TIMMessage v2TIMMessage = TextUtils.isEmpty(fileName) ? V2TIMManager.getMessageManager().createImageMessage(path) : V2TIMManager.getMessageManager().createImageMessage(fileName);
        Bundle bundle = new Bundle();
        Analytics.logEvent(bundle, "chat_send_image");
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, toUserId, null, 0, false, null, new Callback() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                final String messageId = v2TIMMessage.getMsgID();
                Executor executor = BackgroundExecutor.get();
                // On success, the message id and peer go to DispatchRunnable on
                // BackgroundExecutor's executor, which runs that work off the thread delivering
                // the callback.
                executor.execute(new DispatchRunnable(this, v2TIMMessage, messageId, toUserId, 0));
            }

            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /** The send callback of an image; sender is the MessageSender that sent it. */
    public abstract class Callback implements V2TIMSendCallback<V2TIMMessage> {
        public final MessageSender sender = MessageSender.this;
    }

    public interface MessageListener {
        void onMessage(V2TIMMessage message);
    }
}
