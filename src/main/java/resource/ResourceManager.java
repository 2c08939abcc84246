package resource;

import android.content.pm.ApplicationInfo;

import app.live.util.LogUtils;
import app.util2.BackgroundExecutor;

import java.util.HashSet;
import java.util.Set;

/**
 * Resource modules delivered apart from the base app (e.g. "large_res", the large images). A module
 * is ready when the app was installed with its split.
 */
public final class ResourceManager {
  private static ResourceManager instance;
  private final Set<String> requested = new HashSet<>();

  public static synchronized ResourceManager getInstance() {
    if (instance == null) {
      instance = new ResourceManager();
    }
    return instance;
  }

  public boolean isReady(String module) {
    ApplicationInfo info = BackgroundExecutor.appContext.getApplicationInfo();
    if (info.splitNames != null) {
      for (String split : info.splitNames) {
        if (module.equals(split)) {
          return true;
        }
      }
    }
    return false;
  }

  /** Asks once per run for a module; with no store delivery here the request is only logged. */
  public void prepare(String module) {
    if (requested.add(module)) {
      LogUtils.writeLogLine("resource module not installed, requested = " + module);
    }
  }
}
