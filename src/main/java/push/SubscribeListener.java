package push;

import androidx.annotation.NonNull;

import app.live.util.LogUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Logs whether a push-topic subscription made at start-up went through. */
public final class SubscribeListener implements OnCompleteListener<Void> {
    @Override
    public void onComplete(@NonNull Task<Void> task) {
        LogUtils.writeLogLine("live push, topic subscribe " + (task.isSuccessful() ? "success" : "fail, e = " + task.getException()));
    }
}
