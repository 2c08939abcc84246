package bundles;

import android.os.Bundle;

import text.StringUtils;

/**
 * A new Bundle holding one string, for more to be put. One class for the BundleFactory of bundles
 * and bundle.
 */
public final class BundleFactory {

  private BundleFactory() {
  }

  public static Bundle createBundle(String key, String value) {
    Bundle bundle = new Bundle();
    bundle.putString(key, value);
    return bundle;
  }

  public static Bundle create(String key, String value) {
    return createBundle(key, value);
  }

  public static Bundle withString(String key, String value) {
    return createBundle(key, value);
  }

  public static Bundle ofString(String key, String value) {
    return createBundle(key, value);
  }

  /** Ends a toString text: the last value and the closing character. */
  public static String finishWith(StringBuilder builder, Object value, char end) {
    return StringUtils.appendAndBuild(builder, value, end);
  }
}
