package androidx.appcompat.widget;

import app.live.util.LogUtils;

/** The app's own log helper (not part of appcompat): writes a message and a flag to the app log. */
public final class ViewDrawer {
  public static void log(StringBuilder sb, boolean flag) {
    sb.append(flag);
    LogUtils.writeLogLine(sb.toString());
  }

  public static void appendAndLog(StringBuilder sb, boolean flag) {
    log(sb, flag);
  }
}
