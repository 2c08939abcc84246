package options;

import app.util2.PrefsHelper;

/**
 * The settings page's hidden switch: five taps on the version row save "egg_open_bool_key" and set
 * eggState back to -1, so the next isEnabled reads the saved flag again.
 */
public class DefaultOptions {

  /** -1 until the saved flag is read, then 1 when it is on and 0 when it is off. */
  public static int eggState = -1;

  public static int versionClickCount;

  public static boolean isEnabled() {
    if (eggState == -1) {
      eggState = PrefsHelper.getBoolean("egg_open_bool_key") ? 1 : 0;
    }
    return eggState == 1;
  }
}
