/*
 * Base holder for audio rows: it keeps the row's audio item view and the adapter that the click
 * listener and play task use to track the playing row.
 */
package app.chat.adapter;

import android.view.View;

import app.live.photo.ChatAdapter;

import com.ev.live.R;
import com.ev.live.chat.widget.AudioItemView;

public abstract class AudioViewHolder extends MessageViewHolder {

    public AudioItemView audioItem;
    public ChatAdapter controller;

    public AudioViewHolder(View itemView, ChatAdapter adapter) {
        super(itemView);
        audioItem = itemView.findViewById(R.id.chat_list_audio_item);
        controller = adapter;
    }
}
