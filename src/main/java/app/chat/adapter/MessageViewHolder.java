/*
 * Common base for chat message rows; each subclass fills its views for a message through bind,
 * which also receives the row position.
 */
package app.chat.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MessageContent;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public MessageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, MessageContent message);
}
