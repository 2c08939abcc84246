package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.chat.ChatInviteDto;

import com.ev.live.R;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.rtm.MessageAnswerActivity;

/**
 * Shows a chat invite as a notification that opens the answer screen; used when the app may not
 * open a screen from the background. fullScreen also asks for a full-screen intent.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "chat_invite";

    public static void showNotification(Context context, ChatInviteDto invite, boolean fullScreen) {
        Intent intent = new Intent(context, MessageAnswerActivity.class);
        intent.putExtra("chat_invite_dto_key", invite);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(invite.userName)
                .setContentText(context.getString(R.string.app_name))
                .setCategory(Notification.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (fullScreen) {
            builder.setFullScreenIntent(pendingIntent, true);
        }
        manager.notify(invite.orderId != null ? invite.orderId.hashCode() : 0, builder.build());
    }

    /** A chat message the master has not seen: tapping it opens the chat with its sender. */
    public static void showMessage(Context context, String title, String text, String senderId) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("targetName", senderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, senderId != null ? senderId.hashCode() : 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(senderId != null ? senderId.hashCode() : 0, builder.build());
    }
}
