package strings;

import text.StringUtils;

/**
 * Small helpers that join values onto a builder. One class for the StringUtil of every package
 * (text, textutil, app.text, strformat, builders, helper, stringutil, c2).
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** A new builder holding both values, for more to be appended. */
    public static StringBuilder concat(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }

    /** The builder's text followed by the value and the suffix, e.g. 12 and " mins". */
    public static String concat(Object builder, Object value, Object suffix) {
        return StringUtils.concat(builder, value, suffix);
    }

    public static String append(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String appendText(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    public static String formatAmount(StringBuilder builder, Object value, String suffix) {
        return concat(builder, value, suffix);
    }

    /** A new builder holding the five parts, for more to be appended. */
    public static StringBuilder buildMessage(Object a, Object b, Object c, Object d, Object e) {
        return concat(a, b).append(c).append(d).append(e);
    }
}
