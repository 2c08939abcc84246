/*
 * Logs whether unsubscribing from a push topic succeeded, along with the topic; a null task is
 * logged as unsuccessful.
 */
package app.follow2;

import app.live.util.LogUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class UnsubscribeListener implements OnCompleteListener<Void> {
    public final String topic;

    public UnsubscribeListener(String topic) {
        this.topic = topic;
    }

    @Override
    public void onComplete(Task<Void> task) {
        LogUtils.writeLogLine("live init firebDasDe unsubscrube : " + this.topic + " state : " + (task != null && task.isSuccessful()));
    }
}
