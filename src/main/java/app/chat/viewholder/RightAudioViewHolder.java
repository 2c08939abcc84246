/*
 * Audio message row for the right side; unlike the left variant it keeps the item's default
 * colours. Each bind passes duration, play state, position and message id to the audio item and
 * attaches a click listener for that position.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.adapter.AudioClickListener;
import app.chat.adapter.AudioViewHolder;
import app.live.photo.ChatAdapter;
import app.model.MessageContent;

public final class RightAudioViewHolder extends AudioViewHolder {

    public RightAudioViewHolder(View itemView, ChatAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public final void bind(int position, MessageContent item) {
        audioItem.setAudioInfo(item.audioDuration, item.audioState, position, item.msgId);
        itemView.setOnClickListener(new AudioClickListener(position, this, item));
    }
}
