/*
 * Holds the cached on/off level and word strings shared with SensitiveWordFilter.
 */
package app.sensitive;

import app.util2.PrefsHelper;

import android.content.SharedPreferences;

/**
 * 敏感词
 */
public final class SensitiveWordConfig {
    public static int defaultStart = -1;
    // 公共支持敏感词
    public static String commonWords;
    public static String extraWords;
    // 聊天支持
    public static String chatWords;
    public static int startLevel = -1;

    public static boolean isEnabled() {
        // A negative value means not yet read, so preferences are reread on each call until a
        // value of 0 or more is stored; filtering is on only above 0.
        if (startLevel < 0) {
            SharedPreferences sp = PrefsHelper.getPreferences("guruji_sw_name");
            try {
                startLevel = sp.getInt("sensitive_word_start", -1);
            }
            catch (Exception e) {
                startLevel = -1;
            }
        }
        return startLevel > 0;
    }
}
