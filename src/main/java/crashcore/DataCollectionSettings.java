package crashcore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import appcore.AppHandle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Whether crash data may be collected. The stored setting wins over the manifest meta-data
 * "firebase_crashlytics_collection_enabled"; with neither, collection is on. enabledTask
 * completes once collection is enabled.
 */
public final class DataCollectionSettings {
  public static final String KEY = "firebase_crashlytics_collection_enabled";

  public final AppHandle app;
  public final SharedPreferences prefs;
  public final Object lock = new Object();
  public boolean manifestSetting;
  public Boolean collectionEnabled;
  public boolean taskSet;
  public TaskCompletionSource<Void> enabledTask = new TaskCompletionSource<>();

  public DataCollectionSettings(AppHandle app) {
    this.app = app;
    app.checkNotDeleted();
    this.prefs = app.context.getSharedPreferences("crash_reporter", Context.MODE_PRIVATE);
    if (prefs.contains(KEY)) {
      collectionEnabled = prefs.getBoolean(KEY, true);
    } else {
      manifestSetting = true;
      collectionEnabled = readManifestValue(app.context);
    }
    synchronized (lock) {
      if (isCollectionEnabled()) {
        enabledTask.trySetResult(null);
        taskSet = true;
      }
    }
  }

  /** The manifest meta-data value, or null when the manifest does not set it. */
  public Boolean readManifestValue(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle metaData = info.metaData;
      if (metaData != null && metaData.containsKey(KEY)) {
        return metaData.getBoolean(KEY);
      }
    } catch (PackageManager.NameNotFoundException e) {
      // the app's own package is always found
    }
    return null;
  }

  public synchronized boolean isCollectionEnabled() {
    return collectionEnabled == null || collectionEnabled;
  }
}
