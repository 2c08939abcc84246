package stringutil;

public final class StringUtil {
  /** Appends the amount and the suffix to the builder and returns its text. */
  public static String formatAmount(StringBuilder sb, int amount, String suffix) {
    sb.append(amount);
    sb.append(suffix);
    return sb.toString();
  }
}
