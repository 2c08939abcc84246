package messages;

/** Joins five parts into one text, as written (FeeUtils builds "hh:mm:ss" with it). */
public final class MessageFormatter {

  public static String concat(Object a, Object b, Object c, Object d, Object e) {
    return "" + a + b + c + d + e;
  }
}
