/*
 * Logs the outcome of the activity's push topic subscription, with the topic and whether the task
 * succeeded; a null task counts as a failure and nothing is retried.
 */
package app.main;

import com.ev.live.ui.main.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.live.util.LogUtils;

public final class SubscribeListener implements OnCompleteListener<Void> {

    public final MainActivity activity;

    public SubscribeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        boolean isSuccess = task != null && task.isSuccessful();
        LogUtils.writeLogLine("firebase subscrube " + activity.pushTopic + isSuccess);
    }
}
