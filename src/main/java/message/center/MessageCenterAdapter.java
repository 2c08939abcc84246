/*
 * Feeds a RecyclerView list for the message center from one raw list that mixes Message2 messages
 * and NoticeItem notices. getItemViewType chooses a layout for each entry, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder passes the entry to that holder. The adapter
 * also listens for clicks from message holders, marks an unread message as read, and saves it
 * through ChatMessageHelper.
 */
package message.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;

import app.live.util.LogUtils;
import app.model.Message2;
import app.notice.NoticeItem;
import live.chat.ChatMessageHelper;

import ui.contact.ContactHeaderHolder;
import ui.contact.ItemViewHolder;
import ui.contact.MessageViewHolder;

import java.util.ArrayList;

public final class MessageCenterAdapter extends RecyclerView.Adapter implements ItemViewHolder.OnItemClickListener {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;

    /**
     * Untyped list holding Message2 and NoticeItem entries; the view type of each row depends on
     * the class of its entry.
     */
    public ArrayList items = new ArrayList();
    public Context context;

    public MessageCenterAdapter(MainActivity mainActivity) {
        context = mainActivity;
    }

    @Override
    public void onItemClicked(int position, Message2 item) {
        if (item instanceof Message2) {
            //如果消息是未读，就更新未读状态，更新通知
            final Message2 msg = (Message2) item;
            // Only unread messages are updated and saved; clicking a message already read just
            // writes the log line.
            if (!msg.isRead) {
                msg.isRead = true;
                // Redraws the row one past the reported position.
                notifyItemRangeChanged(position + 1, 1);
                ChatMessageHelper.saveReceivedMessage(msg);
            }
            LogUtils.writeLogLine("live contact, update user = " + msg.name + " pos = " + position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // NoticeItem entries get the header layout, and every other class falls back to the
        // message layout.
        Object itm = items.get(position);
        if (itm instanceof Message2) {
            return TYPE_ITEM;
        } else if (itm instanceof NoticeItem) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindItem(position, items.get(position));
    }

    /**
     * Each holder built here is an ItemViewHolder, which the cast in onBindViewHolder depends on;
     * message holders get this adapter as their click listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.message_center_item, parent, false);
            holder = new MessageViewHolder(view, this);
        } else if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.contact_3_notices_holder, parent, false);
            holder = new ContactHeaderHolder(context, view);
        }

        return holder;
    }
}
