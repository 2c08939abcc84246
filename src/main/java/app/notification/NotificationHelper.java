package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.chat.ChatInviteDto;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.rtm.MessageAnswerActivity;

/**
 * Shows a chat invite as a notification that opens the answer screen; used when the app may not
 * open a screen from the background, titled with the other side's name. fullScreen also asks for
 * a full-screen intent. The channel, tap and posting are push.NotificationHelper's.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "chat_invite";

    public static void showNotification(Context context, ChatInviteDto invite, boolean fullScreen) {
        Intent intent = new Intent(context, MessageAnswerActivity.class);
        intent.putExtra("chat_invite_dto_key", invite);
        PendingIntent pendingIntent = push.NotificationHelper.tapIntent(context,
                invite.orderId != null ? invite.orderId.hashCode() : 0, intent);
        NotificationCompat.Builder builder = push.NotificationHelper.builder(context, CHANNEL_ID, "Chat",
                        SessionHelper.isMasterMode() ? invite.userName : invite.masterName, context.getString(R.string.app_name), pendingIntent)
                .setCategory(Notification.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        if (fullScreen) {
            builder.setFullScreenIntent(pendingIntent, true);
        }
        push.NotificationHelper.post(context, invite.orderId != null ? invite.orderId.hashCode() : 0, builder);
    }

    /** A chat message the master has not seen: tapping it opens the chat with its sender. */
    public static void showMessage(Context context, String title, String text, String senderId) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("targetName", senderId);
        int id = senderId != null ? senderId.hashCode() : 0;
        push.NotificationHelper.post(context, id, push.NotificationHelper.builder(context, CHANNEL_ID, "Chat",
                title, text, push.NotificationHelper.tapIntent(context, id, intent)));
    }
}
