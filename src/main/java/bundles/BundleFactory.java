package bundles;

import android.os.Bundle;

/** A Bundle holding one string; the callers name the same factory four ways. */
public final class BundleFactory {
  public static Bundle createBundle(String key, String value) {
    Bundle bundle = new Bundle();
    bundle.putString(key, value);
    return bundle;
  }

  public static Bundle create(String key, String value) {
    return createBundle(key, value);
  }

  public static Bundle ofString(String key, String value) {
    return createBundle(key, value);
  }

  public static Bundle withString(String key, String value) {
    return createBundle(key, value);
  }
}
