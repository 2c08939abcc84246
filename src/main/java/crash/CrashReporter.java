package crash;

import app.util2.BackgroundExecutor;

import appcore.AppHandle;

import crashcore.DataCollectionSettings;

/**
 * Crash reporting: the user the reports belong to and whether collection is on
 * (core.dataCollection).
 */
public final class CrashReporter {
  private static CrashReporter instance;

  public final Core core;
  public String userId;

  private CrashReporter(AppHandle app) {
    core = new Core(new DataCollectionSettings(app));
  }

  public static synchronized CrashReporter getInstance() {
    if (instance == null) {
      instance = new CrashReporter(new AppHandle(BackgroundExecutor.appContext));
    }
    return instance;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public static final class Core {
    public final DataCollectionSettings dataCollection;

    Core(DataCollectionSettings dataCollection) {
      this.dataCollection = dataCollection;
    }
  }
}
