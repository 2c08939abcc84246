package logging;

import app.live.util.LogUtils;

/** Writes a caught exception to the app's log after the caller's prefix ("parse exception ..."). */
public final class ExceptionLogger {

  public static void log(Exception e, StringBuilder prefix) {
    LogUtils.writeLogLine(prefix.append(e).toString());
  }
}
