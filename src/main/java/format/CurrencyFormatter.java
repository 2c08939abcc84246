package format;

/**
 * Two-part text joins used for amounts, labels and storage paths. Each part is written as it is
 * (null as "null"), with nothing put between them: a path's directory already ends with its
 * separator and a folder starts with one. One class for the CurrencyFormatter of every package.
 */
public final class CurrencyFormatter {

    private CurrencyFormatter() {
    }

    /** "+" and "12.5" give "+12.5". */
    public static String prependSign(String sign, Object value) {
        return concat(sign, value);
    }

    public static String append(Object text, String suffix) {
        return concat(text, suffix);
    }

    public static String joinPath(String dir, String name) {
        return concat(dir, name);
    }

    public static String appendWithSeparator(Object text, String separator) {
        return concat(text, separator);
    }

    /** "guruji-posts" and "/master/7/2024_1_2" give the bucket path "guruji-posts/master/7/2024_1_2". */
    public static String buildBucketPath(String bucket, String folder) {
        return concat(bucket, folder);
    }

    public static String join(String prefix, Object value) {
        return concat(prefix, value);
    }

    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** Adds the plural suffix, for example "₹99/3 Month" and "s" give "₹99/3 Months". */
    public static String pluralize(String text, String suffix) {
        return concat(text, suffix);
    }

    /** "24 " and "12" give "24 12". */
    public static String prefixWith(String prefix, Object value) {
        return concat(prefix, value);
    }
}
