package androidx.appcompat.widget;

import app.live.util.LogUtils;

/** The app's own log helper (not part of appcompat): writes a message and a flag to the app log. */
public final class StatusLogger {
  public static void log(StringBuilder sb, boolean flag) {
    sb.append(flag);
    LogUtils.writeLogLine(sb.toString());
  }
}
