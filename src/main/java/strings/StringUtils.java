package strings;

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

    public static void logAppended(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static void logError(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static String concat(Object first, Object second, Object third) {
        return new StringBuilder().append(first).append(second).append(third).toString();
    }

    /** Appends both values to the builder and returns its text. */
    public static String appendAndBuild(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }

    public static String concatToString(StringBuilder builder, Object first, Object second) {
        return appendAndBuild(builder, first, second);
    }
}
