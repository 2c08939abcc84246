package appcore;

import android.content.Context;

/**
 * The application as the crash reporter holds it.
 */
public final class AppHandle {
  public final Context context;

  public AppHandle(Context context) {
    this.context = context;
  }

  /** The handle is usable only once the application context is known. */
  public void checkNotDeleted() {
    if (context == null) {
      throw new IllegalStateException("no application context");
    }
  }
}
