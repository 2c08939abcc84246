package push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the notifications of pushes that PushService handles itself: a tap opens the target
 * screen (MainActivity when none is given) with the given extras.
 */
public final class NotificationHelper {
  public static final String CHANNEL_ID = "push_notice";
  public static NotificationHelper instance;

  public static void showNotification(Context context, String title, String content, Class target, Map extras) {
    Intent intent = new Intent(context, target != null ? target : MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notice", NotificationManager.IMPORTANCE_HIGH));
    }
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.notification_icon)
        .setContentTitle(title)
        .setContentText(content)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent);
    manager.notify(id, builder.build());
  }

  /** Appointment-queue pushes (created / coming / cancelled): the body's content under the push title. */
  public static void showAppointNotification(Context context, String title, JSONObject body) {
    showNotification(context, title, body.optString("content"), null, null);
  }

  /** Master-side notices; they open the master's home. */
  public static void showMasterNotification(Context context, String title, String content) {
    showNotification(context, title, content, null, null);
  }
}
