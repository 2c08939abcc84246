package app.common;

import app.live.util.LogUtils;

public final class StringUtils {
  /** Writes the builder's text followed by the value to the app log. */
  public static void logInfo(StringBuilder sb, String value) {
    sb.append(value);
    LogUtils.writeLogLine(sb.toString());
  }
}
