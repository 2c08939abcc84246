package text;

public final class CurrencyFormatter {
  public static String concat(String first, String second) {
    return first + second;
  }
}
