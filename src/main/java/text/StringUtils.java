package text;

import app.live.util.LogUtils;

/**
 * Small text helpers that join values onto a builder or write the joined line to the app log.
 * One class for the StringUtils of every package (strings, textutil, app.text, app.common, av,
 * logging, util).
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Appends the value and writes the whole line to the app log. */
    public static void appendAndLog(StringBuilder builder, Object value) {
        LogUtils.writeLogLine(builder.append(value).toString());
    }

    public static void appendLog(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static void logAppended(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static void logError(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static void logAppend(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static void logLine(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static void logWithValue(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static void logInfo(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static void logValue(StringBuilder builder, Object value) {
        appendAndLog(builder, value);
    }

    public static String concat(Object first, Object second, Object third) {
        return appendAll(new StringBuilder(), first, second, third);
    }

    /** Appends both values to the builder and returns its text. */
    public static String appendAndBuild(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }

    public static String concatToString(StringBuilder builder, Object first, Object second) {
        return appendAndBuild(builder, first, second);
    }

    public static String appendToString(StringBuilder builder, Object first, Object second) {
        return appendAndBuild(builder, first, second);
    }

    public static String appendAll(StringBuilder builder, Object first, Object second) {
        return appendAndBuild(builder, first, second);
    }

    public static String buildString(StringBuilder builder, Object first, Object second) {
        return appendAndBuild(builder, first, second);
    }

    /** Appends the value and then the separator, and returns the builder's text. */
    public static String joinWithSeparator(StringBuilder builder, Object value, String separator) {
        return appendAndBuild(builder, value, separator);
    }

    /** Appends the value and the suffix, for example 15 and "% Off" give "15% Off". */
    public static String formatWithSuffix(StringBuilder builder, Object value, String suffix) {
        return appendAndBuild(builder, value, suffix);
    }

    public static String appendAll(StringBuilder builder, Object first, Object second, Object third) {
        return appendAndBuild(builder.append(first), second, third);
    }

    /** Appends a field's value, its closing quote and the next field's label (a toString line). */
    public static StringBuilder appendField(StringBuilder builder, Object value, char quote, String next) {
        return builder.append(value).append(quote).append(next);
    }
}
