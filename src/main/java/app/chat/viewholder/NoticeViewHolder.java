/*
 * Shows a notice message by putting its raw content text into one TextView; no click handling is
 * attached.
 */
package app.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import app.model.MessageContent;
import app.chat.adapter.MessageViewHolder;

import com.ev.live.R;

public final class NoticeViewHolder extends MessageViewHolder {
    public TextView noticeText;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        noticeText = itemView.findViewById(R.id.chat_notice_tv);
    }

    @Override
    public final void bind(int position, MessageContent item) {
        noticeText.setText(item.messageContent);
    }
}
