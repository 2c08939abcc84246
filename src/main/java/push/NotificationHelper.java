package push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ev.live.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the pushes that carry a title and text as notifications; a tap opens the target screen
 * (the app's launcher screen when none is given) with the extras.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "push";
    public static NotificationHelper instance;

    public static void showNotification(Context context, String title, String content, Class target, Map extras) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return;
        }
        Intent intent = target != null ? new Intent(context, target)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        if (extras != null) {
            for (Object key : extras.keySet()) {
                intent.putExtra(String.valueOf(key), String.valueOf(extras.get(key)));
            }
        }
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        post(context, id, builder(context, CHANNEL_ID, "Messages", title, content, tapIntent(context, id, intent))
                .setPriority(NotificationCompat.PRIORITY_HIGH));
    }

    /** What a tap starts: the intent's screen, in a new task. */
    public static PendingIntent tapIntent(Context context, int requestCode, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A notification of the title and text on the channel (made, of high importance, when missing)
     * that a tap clears and opens tap with.
     */
    public static NotificationCompat.Builder builder(Context context, String channelId, String channelName,
            String title, String text, PendingIntent tap) {
        if (Build.VERSION.SDK_INT >= 26) {
            manager(context).createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH));
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(tap);
    }

    public static void post(Context context, int id, NotificationCompat.Builder builder) {
        manager(context).notify(id, builder.build());
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** An appointment-queue push: its body's content under the push title. */
    public static void showAppointNotification(Context context, String title, JSONObject body) {
        showNotification(context, title, body.optString("content"), null, null);
    }

    public static void showMasterNotification(Context context, String title, String content) {
        showNotification(context, title, content, null, null);
    }
}
