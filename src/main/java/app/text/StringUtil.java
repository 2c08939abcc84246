package app.text;

public final class StringUtil {
  /** Appends the number and the suffix to the builder and returns its text. */
  public static String append(StringBuilder sb, int value, String suffix) {
    sb.append(value);
    sb.append(suffix);
    return sb.toString();
  }
}
