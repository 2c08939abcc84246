/*
 * Implements the chat adapter's listener interface for the message screen, holding the activity
 * and adding no overrides of its own.
 */
package app.permission;

import app.live.photo.ChatAdapter;

import androidx.annotation.NonNull;

import com.ev.live.rtm.MessageActivity;

public final class MessageActivityListener implements ChatAdapter.ChatListener {
    public final MessageActivity activity;

    public MessageActivityListener(@NonNull MessageActivity activity) {
        this.activity = activity;
    }
}
