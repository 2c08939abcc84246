package app.text;

import app.live.util.LogUtils;

/**
 * Small text helpers that join values onto a builder or write the joined line to the app log.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Appends the value and writes the whole line to the app log. */
    public static void appendAndLog(StringBuilder builder, Object value) {
        LogUtils.writeLogLine(builder.append(value).toString());
    }

    public static void logAppend(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static void logLine(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    /** Appends the value and the suffix, for example 15 and "% Off" give "15% Off". */
    public static String formatWithSuffix(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
