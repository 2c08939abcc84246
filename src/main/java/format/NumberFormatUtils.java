package format;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public final class NumberFormatUtils {
  /** Plain decimal text without trailing zeros: "0.50" gives "0.5", "1.0E-4" gives "0.0001". */
  public static String format(String value) {
    try {
      return new BigDecimal(value).stripTrailingZeros().toPlainString();
    } catch (RuntimeException e) {
      return value;
    }
  }

  /** Number text with thousands separators: "12345.5" gives "12,345.5"; other text is kept. */
  public static String formatNumber(String value) {
    try {
      return NumberFormat.getNumberInstance(Locale.US).format(new BigDecimal(value));
    } catch (RuntimeException e) {
      return value;
    }
  }
}
