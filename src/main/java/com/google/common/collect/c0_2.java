package com.google.common.collect;

import android.os.Bundle;

/**
 * The app's own string helper (not Guava). Its value decoding (p, l) and signing (m) are the
 * app's own and not in the tree: each hands its input back as it is, so values and requests stay
 * plain. g builds the bundle of the chat-invite send events.
 */
public final class c0_2 {

  public static String p(String value) {
    return value;
  }

  public static String l(String value) {
    return value;
  }

  public static String m(String value) {
    return value;
  }

  /** Fields of the chat-invite message events: server time at sending, receiver and order. */
  public static Bundle g(long time, String userId, String orderId) {
    Bundle bundle = new Bundle();
    bundle.putLong("time", time);
    bundle.putString("user_id", userId);
    bundle.putString("order_id", orderId);
    return bundle;
  }
}
