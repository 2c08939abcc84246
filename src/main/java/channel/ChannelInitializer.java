package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Creates the notification channels (API 26 and later): "0" for pushes, "10" for incoming calls
 * and orders, the channel the master's notification setting opens.
 */
public final class ChannelInitializer {

  public static void init(Context context) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager == null) {
      return;
    }
    manager.createNotificationChannel(new NotificationChannel("0", "Notification", NotificationManager.IMPORTANCE_HIGH));
    manager.createNotificationChannel(new NotificationChannel("10", "Call", NotificationManager.IMPORTANCE_HIGH));
  }
}
