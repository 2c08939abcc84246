package app.permission;

import androidx.annotation.NonNull;

import com.ev.live.VisionApplication;
import com.ev.live.rtm.MessageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util2.BackgroundExecutor;

/**
 * Sorts the caller's list in place, so its elements must be Comparable. The sorted list is stored,
 * then the chat's list is read back from the database (MessageListInitTask).
 */
public final class MessageSaveTask implements Runnable {
    public final MessageActivity activity;
    public final List messages;

    @Override
    public final void run() {
        Collections.sort(messages);
        VisionApplication.getDatabase().getContentDao().insertContents(messages);
        BackgroundExecutor.get().execute(new MessageListInitTask(activity));
    }

    public MessageSaveTask(@NonNull MessageActivity activity, ArrayList messages) {
        this.activity = activity;
        this.messages = messages;
    }
}
