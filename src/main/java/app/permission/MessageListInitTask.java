/*
 * Reloads one conversation into the message screen. It fills the activity's list with the stored
 * contents for the signed-in user and targetId, then either refreshes the adapter and scrolls to
 * the end, or, when nothing is stored, asks the server for history. MessageSaveTask runs it on the
 * background executor after inserting new rows.
 */
package app.permission;

import androidx.annotation.NonNull;

import com.ev.live.VisionApplication;
import com.ev.live.rtm.MessageActivity;

import app.live.util.LogUtils;

import java.util.Date;

import app.prefs.NotificationHelper;

import app.util2.BackgroundExecutor;

/**
 * Nothing happens unless SessionHelper.isLoggedIn() holds and the database exists.
 */
public final class MessageListInitTask implements Runnable {
    public final MessageActivity activity;

    public MessageListInitTask(@NonNull MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (com.bumptech.glide.manager.SessionHelper.isLoggedIn() && VisionApplication.getDatabase() != null) {
            // The list is cleared and refilled rather than reassigned, so anything holding the
            // same list object sees the new contents.
            activity.messages.clear();
            activity.messages.addAll(
                    VisionApplication.getDatabase().getContentDao().findContents(
                            com.bumptech.glide.manager.SessionHelper.getUserId(), activity.targetId
                    )
            );
            LogUtils.writeLogLine("messageContents  ===  initMessageList " + activity.messages.size());
            if (activity.messages.size() > 0) {
                // Notification 100 is cancelled and sender names cached before the adapter refresh
                // is posted.
                NotificationHelper.getInstance().cancel(100);
                activity.cacheSenderNames();
                BackgroundExecutor.getHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        activity.messageAdapter.notifyDataSetChanged();
                        activity.scrollToBottom();
                    }
                });
            } else {
                // Nothing stored locally, so the history is requested from the server
                long timestamp = (new Date()).getTime();
                // The time is sent in whole seconds: 1700000000123 ms becomes 1700000000.
                activity.presenter.requestChatStatus(
                        activity.targetId, String.valueOf(timestamp / (long) 1000)
                );
            }
        }
    }
}
