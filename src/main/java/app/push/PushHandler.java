/*
 * Turns an incoming push's data map into either an analytics event or a shown notification.
 * handlePush logs a balance-deduction push and stops there. For other types it reads the JSON
 * body, logs a receive event and builds an Intent for PushTransitService, which showNotification
 * wraps in a PendingIntent. Any exception while handling one of these other pushes drops it
 * silently.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.service.push.PushTransitService;

import androidx.core.app.NotificationCompat;

import java.util.Map;

import app.live.util.LogUtils;

import org.json.JSONObject;

import app.util3.AppHelpers;

public final class PushHandler {

    public static void handlePush(Context context, String pushType, String bigdataMsg, Map<String, String> data) {
        // This push type only records analytics: master_id, balance (as Price) and currency come
        // from the body, and an empty or unparsable body just leaves those keys out of the bundle.
        if ("message_assistant_account_2".equals(pushType)) {
            Bundle bundle = new Bundle();
            String body = data.containsKey("body") ? data.get("body") : "";
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject json = new JSONObject(body);
                    bundle.putString("master_id", json.optString("master_id"));
                    bundle.putString("Price", json.optString("balance"));
                    bundle.putString("currency", json.optString("currency"));
                } catch (Exception e) {
                }
            }
            Analytics.logEvent(bundle, "event_u_1on1_deduct_balance_push_receive", true);
            return;
        }

        try {
            String body = data.containsKey("body") ? data.get("body") : "";
            // A missing or empty body ends handling before any analytics or notification.
            if (TextUtils.isEmpty(body)) {
                return;
            }

            String action = bigdataMsg;
            // With no action given, the intent falls back to the main home deep link.
            if (TextUtils.isEmpty(action)) {
                action = "guruji://main/home";
            }

            Bundle bundle = AppHelpers.buildPushBundle(action, pushType);
            bundle.putInt("is_notify_granted", 1);
            Analytics.logEvent(bundle, "notification_xfcm_receive", true);

            String title = data.get("title");
            JSONObject json = new JSONObject(body);
            // The text comes from "content", or from "push_content" when that is empty; the title
            // is the map's "title" entry and may be null.
            String content = json.optString("content");
            if (TextUtils.isEmpty(content)) {
                content = json.optString("push_content");
            }

            Intent intent = new Intent(context, PushTransitService.class);
            intent.putExtra("body", body);
            intent.putExtra("push_type", pushType);
            intent.putExtra("guruji_action", action);
            intent.putExtra("is_from_clever_tap", false);
            showNotification(context, title, content, intent);
        } catch (Exception e) {
        }
    }


    public static void showNotification(Context context, String title, String content, Intent intent) {
        PendingIntent pendingIntent;
        // The same value serves as the PendingIntent request code, so a new push does not
        // overwrite the extras of an earlier pending intent, as FLAG_UPDATE_CURRENT would if the
        // codes matched.
        int notificationId = (int) System.currentTimeMillis();
        // API level 31 and later use a different flags value from older releases.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getService(context, notificationId, intent, 201326592);
        } else {
            pendingIntent = PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, "0");
        nBuilder.setSmallIcon(R.drawable.notification_icon);
        nBuilder.setColor(-8453703);
        nBuilder.setContentTitle(title);
        nBuilder.setContentText(content);
        nBuilder.setAutoCancel(true);
        nBuilder.setContentIntent(pendingIntent);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(content);
        nBuilder.setStyle(style);

        // On API 26 and later the channel "0" must exist for the notification to show; creating it
        // again on each push leaves an existing channel's settings unchanged.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("0",
                    "Notification", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            nBuilder.setChannelId("0");
        }
        // The cast above keeps the low 32 bits of the millisecond clock, so each push normally gets its
        // own id and does not replace an earlier notification. Two pushes in the same millisecond
        // share one id.
        mNotificationManager.notify(notificationId, nBuilder.build());
        LogUtils.writeLogLine("live push NoticeHandler, show notification with bitmap, impl = " + null);
    }
}
