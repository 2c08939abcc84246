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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            for (Object key : extras.keySet()) {
                intent.putExtra(String.valueOf(key), String.valueOf(extras.get(key)));
            }
        }
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }

    /** An appointment-queue push: its body's content under the push title. */
    public static void showAppointNotification(Context context, String title, JSONObject body) {
        showNotification(context, title, body.optString("content"), null, null);
    }

    public static void showMasterNotification(Context context, String title, String content) {
        showNotification(context, title, content, null, null);
    }
}
