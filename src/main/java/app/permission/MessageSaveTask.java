package app.permission;

import androidx.annotation.NonNull;

import com.ev.live.VisionApplication;
import com.ev.live.rtm.MessageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util2.BackgroundExecutor;

import worker.ExecTask;

/**
 * Sorts the caller's list in place, so its elements must be Comparable. The sorted list is stored,
 * then passed to an ExecTask on the background executor.
 */
public final class MessageSaveTask implements Runnable {
    public final MessageActivity activity;
    public final List messages;

    @Override
    public final void run() {
        Collections.sort(messages);
        VisionApplication.getDatabase().getContentDao().insertContents(messages);
        BackgroundExecutor.get().execute(new ExecTask(2, activity, messages));
    }

    public MessageSaveTask(@NonNull MessageActivity activity, ArrayList messages) {
        this.activity = activity;
        this.messages = messages;
    }
}
