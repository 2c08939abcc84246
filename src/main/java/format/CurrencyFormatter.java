package format;

/**
 * Two-part text joins used for amounts, labels and storage paths. Each part is written as it is
 * (null as "null"), with nothing put between them: a path's directory already ends with its
 * separator and a folder starts with one.
 */
public final class CurrencyFormatter {

    private CurrencyFormatter() {
    }

    /** "+" and "12.5" give "+12.5". */
    public static String prependSign(String sign, Object value) {
        return sign + value;
    }

    public static String append(Object text, String suffix) {
        return text + suffix;
    }

    public static String joinPath(String dir, String name) {
        return dir + name;
    }

    public static String appendWithSeparator(Object text, String separator) {
        return text + separator;
    }

    /** "guruji-posts" and "/master/7/2024_1_2" give the bucket path "guruji-posts/master/7/2024_1_2". */
    public static String buildBucketPath(String bucket, String folder) {
        return bucket + folder;
    }

    public static String join(String prefix, Object value) {
        return prefix + value;
    }
}
