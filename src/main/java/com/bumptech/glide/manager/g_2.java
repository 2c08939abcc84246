package com.bumptech.glide.manager;

import com.ev.live.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's own statics kept under this name: the language flags, the ids of deleted posts and the
 * cache directory size and clearing of the settings screen.
 */
public final class g_2 {
    /** Flag icons indexed by language type - 1 (1 en, 2 hi, 3 mr, 4 ka, 5 ml, 6 ta, 7 tl). */
    public static final int[] a = {
            R.drawable.icon_language_en, R.drawable.icon_language_hi, R.drawable.icon_language_mr,
            R.drawable.icon_language_ka, R.drawable.icon_language_ml, R.drawable.icon_language_ta,
            R.drawable.icon_language_tl};

    /** Ids of deleted posts, read once from "trend_del_cache_json" by the post list. */
    public static ArrayList b;

    /** Total bytes of the files under the directory; 0 for null or a missing one. */
    public static long w(File dir) {
        long total = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                total += file.isDirectory() ? w(file) : file.length();
            }
        }
        return total;
    }

    /** Deletes everything under the directory, keeping the directory itself. */
    public static void u(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    u(file);
                }
                file.delete();
            }
        }
    }
}
