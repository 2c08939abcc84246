package currency;

public final class CurrencyFormatter {
  /** "+" and "₹12" give "+₹12". */
  public static String prependSign(String sign, String value) {
    return sign + value;
  }
}
