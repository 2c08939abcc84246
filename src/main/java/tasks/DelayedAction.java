package tasks;

import android.app.Activity;
import android.content.Intent;

import app.util2.BackgroundExecutor;

import com.ev.live.ui.guide.GuideActivity;
import com.ev.live.ui.main.MainActivity;

/**
 * A step posted to run later on an activity. Action 5 (the splash picture) leaves the splash: the
 * onboarding guide on the first open, MainActivity otherwise, then finishes the splash.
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
      Class<?> next = BackgroundExecutor.isFirstOpen ? GuideActivity.class : MainActivity.class;
      activity.startActivity(new Intent(activity, next));
      activity.finish();
    }
  }
}
