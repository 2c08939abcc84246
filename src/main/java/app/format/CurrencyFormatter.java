package app.format;

public final class CurrencyFormatter {
  /** Adds the plural suffix, for example "₹99/3 Month" and "s" give "₹99/3 Months". */
  public static String pluralize(String text, String suffix) {
    return text + suffix;
  }
}
