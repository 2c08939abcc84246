package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/** Key/value settings in SharedPreferences: the app's default file, or a named one. */
public class PrefsHelper {

  public static final String DEFAULT_FILE = "guruji_prefs";

  public static SharedPreferences getPrefs(String file) {
    return BackgroundExecutor.appContext.getSharedPreferences(file, Context.MODE_PRIVATE);
  }

  public static SharedPreferences getPreferences(String file) {
    return getPrefs(file);
  }

  private static SharedPreferences prefs() {
    return getPrefs(DEFAULT_FILE);
  }

  public static void apply(SharedPreferences.Editor editor) {
    editor.apply();
  }

  public static String getString(String key) {
    return prefs().getString(key, "");
  }

  /** Reads key from the named file. */
  public static String getString(String file, String key) {
    return getPrefs(file).getString(key, "");
  }

  public static void putString(String key, String value) {
    prefs().edit().putString(key, value).apply();
  }

  /** Writes key in the named file. */
  public static void putString(String file, String key, String value) {
    getPrefs(file).edit().putString(key, value).apply();
  }

  public static void saveString(String key, String value) {
    putString(key, value);
  }

  /** -1 when the key was never saved (callers test for it: the OTP route, theme, triage topic). */
  public static int getInt(String key) {
    return prefs().getInt(key, -1);
  }

  public static void putInt(String key, int value) {
    prefs().edit().putInt(key, value).apply();
  }

  public static void save(String key, int value) {
    putInt(key, value);
  }

  public static void putIntToFile(int value, String file, String key) {
    getPrefs(file).edit().putInt(key, value).apply();
  }

  public static long getLong(String key) {
    return prefs().getLong(key, 0L);
  }

  public static void putLong(String key, long value) {
    prefs().edit().putLong(key, value).apply();
  }

  public static boolean getBoolean(String key) {
    return prefs().getBoolean(key, false);
  }

  public static void putBoolean(String key, boolean value) {
    prefs().edit().putBoolean(key, value).apply();
  }

  public static void put(String key, String value) {
    putString(key, value);
  }

  public static boolean contains(String key) {
    return prefs().contains(key);
  }

  public static void remove(String key) {
    prefs().edit().remove(key).apply();
  }
}
