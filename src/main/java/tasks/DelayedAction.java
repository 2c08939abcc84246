package tasks;

import android.app.Activity;
import android.content.Intent;

import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;

import com.ev.live.ui.guide.GuideActivity;
import com.ev.live.ui.main.MainActivity;

/**
 * A step posted to run later on an activity. Action 5 (the splash picture) leaves the splash: the
 * onboarding guide the first time the app is opened, MainActivity otherwise, then finishes the
 * splash. The first time also sets {@link BackgroundExecutor#isFirstOpen} for the rest of the
 * process (MainActivity's PermissionTask reads it after the guide).
 */
public final class DelayedAction implements Runnable {
  public static final int LEAVE_SPLASH = 5;

  public final Activity activity;
  public final int action;

  public DelayedAction(Activity activity, int action) {
    this.activity = activity;
    this.action = action;
  }

  @Override
  public void run() {
    // The splash may have been closed while the step waited.
    if (activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    if (action == LEAVE_SPLASH) {
      boolean first = !PrefsHelper.getBoolean("first_open_done");
      if (first) {
        BackgroundExecutor.isFirstOpen = true;
        PrefsHelper.putBoolean("first_open_done", true);
      }
      activity.startActivity(new Intent(activity, first ? GuideActivity.class : MainActivity.class));
      activity.finish();
      activity.overridePendingTransition(0, 0);
    }
  }
}
