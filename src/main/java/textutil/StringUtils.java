package textutil;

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

    public static void logWithValue(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    /** Appends both values to the builder and returns its text. */
    public static String appendToString(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }

    /** Appends the value and then the separator, and returns the builder's text. */
    public static String joinWithSeparator(StringBuilder builder, Object value, String separator) {
        return appendToString(builder, value, separator);
    }

    public static String appendAll(StringBuilder builder, Object first, Object second, Object third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static String concat(Object first, Object second, Object third) {
        return new StringBuilder().append(first).append(second).append(third).toString();
    }
}
