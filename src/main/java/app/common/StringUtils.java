package app.common;

import app.live.util.LiveUtils;

public final class StringUtils {
  /** Writes the builder's text followed by the value to the app log. */
  public static void logInfo(StringBuilder sb, String value) {
    sb.append(value);
    LiveUtils.writeLogLine(sb.toString());
  }
}
