/*
 * Audio message row for the left side: it switches the inherited audio item to left-side colours
 * once at construction. Each bind passes duration, play state, position and message id to the item
 * and attaches a click listener tied to that position.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.adapter.AudioClickListener;
import app.chat.adapter.AudioViewHolder;
import app.live.photo.ChatAdapter;
import app.model.MessageContent;

public final class LeftAudioViewHolder extends AudioViewHolder {

    public LeftAudioViewHolder(View itemView, ChatAdapter adapter) {
        super(itemView, adapter);
        audioItem.setLeftUiColor();
    }

    @Override
    public final void bind(int position, MessageContent item) {
        audioItem.setAudioInfo(item.audioDuration, item.audioState, position, item.msgId);
        itemView.setOnClickListener(new AudioClickListener(position, this, item));
    }
}
