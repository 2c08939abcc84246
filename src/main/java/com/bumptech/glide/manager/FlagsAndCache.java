package com.bumptech.glide.manager;

import com.ev.live.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's own holder under a library package (not Glide): the language flags by language type
 * (LANGUAGE_FLAGS[type - 1]: 1 en, 2 hi, 3 mr, 4 ka, 5 ml, 6 ta, 7 tl, as the language list shows them),
 * the ids of deleted trend posts (kept as "trend_del_cache_json"), which the trend list leaves
 * out, and the cache-folder size and clean-up of the settings page.
 */
public final class FlagsAndCache {

  public static final int[] LANGUAGE_FLAGS = {
      R.drawable.icon_language_en, R.drawable.icon_language_hi, R.drawable.icon_language_mr,
      R.drawable.icon_language_ka, R.drawable.icon_language_ml, R.drawable.icon_language_ta,
      R.drawable.icon_language_tl
  };

  public static ArrayList deletedTrendPostIds;

  /** The bytes of every file under dir (0 for a missing folder). */
  public static long folderSize(File dir) {
    if (dir == null || !dir.exists()) {
      return 0L;
    }
    if (dir.isFile()) {
      return dir.length();
    }
    long total = 0L;
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        total += folderSize(file);
      }
    }
    return total;
  }

  /** Deletes everything inside dir, keeping dir itself. */
  public static void clearFolder(File dir) {
    if (dir == null || !dir.isDirectory()) {
      return;
    }
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isDirectory()) {
          clearFolder(file);
        }
        file.delete();
      }
    }
  }
}
