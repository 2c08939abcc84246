package com.bumptech.glide.manager;

import android.content.Context;
import android.content.Intent;

import com.ev.live.rtm.MessageActivity;

/** Master/user role of the session and the order list's time text and master-to-user chat. */
public final class RoleUtils {
  public static boolean isMasterView() {
    return SessionHelper.isMasterMode();
  }

  /** Local date of a time in milliseconds, with hours and minutes when withTime is set. */
  public static String formatTimestamp(long timeMillis, boolean withTime) {
    String pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
    return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(timeMillis));
  }

  /** Opens the chat with the given user; MessageActivity takes the peer from "targetName". */
  public static void startChat(Context context, String userId, String name) {
    Intent intent = new Intent(context, MessageActivity.class);
    intent.putExtra("targetName", userId);
    if (!(context instanceof android.app.Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
