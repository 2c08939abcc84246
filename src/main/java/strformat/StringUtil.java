package strformat;

public final class StringUtil {
  /** Appends the number and the suffix to the builder and returns its text, e.g. 12 and " mins". */
  public static String appendText(StringBuilder sb, int value, String suffix) {
    sb.append(value);
    sb.append(suffix);
    return sb.toString();
  }
}
