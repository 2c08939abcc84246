/*
 * Avoids a second MainActivity instance by scanning running tasks for one whose root activity is
 * MainActivity.
 */
package app.util5;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.main.MainActivity;

import java.util.List;

/**
 * Starts MainActivity unless it is already the base activity of a running task,
 * then finishes the given activity.
 */
public final class MainActivityLauncher {
    public static void openMainActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // If MainActivity cannot be resolved, the scan is skipped and the start is attempted
        // anyway.
        ComponentName mainCn = intent.resolveActivity(activity.getPackageManager());
        boolean alreadyInStack = false;
        if (mainCn != null) {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // At most ten tasks are checked. On current Android versions, getRunningTasks reports
            // only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity.equals(mainCn)) {
                    alreadyInStack = true;
                    break;
                }
            }
        }
        if (!alreadyInStack) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        // The calling activity finishes in both cases.
        activity.finish();
    }
}
