/*
 * Shows messages in a RecyclerView. Each row uses the same layout, and the row holder binds the
 * row and reports clicks back to this adapter. A click on an unread message marks it read, asks
 * the list to redraw a row and saves the changed message; every click is also logged. The items
 * list is public and filled from outside, and nothing here notifies the adapter when it changes.
 */
package app.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.model.Message2;

import ui.contact.ItemViewHolder;
import ui.contact.MessageViewHolder;

import java.util.ArrayList;

import app.live.util.LogUtils;

import live.chat.ChatMessageHelper;

public final class MessageCenterAdapter extends RecyclerView.Adapter implements ItemViewHolder.OnItemClickListener {
    public ArrayList items = new ArrayList<>();
    public Context context;

    public MessageCenterAdapter(BaseActivity context) {
        this.context = context;
    }

    @Override
    public final int getItemViewType(int i) {
        // Only one row type exists, so every holder comes from onCreateViewHolder with the same
        // layout.
        return 1;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ItemViewHolder)viewHolder).bindItem(i, items.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.message_center_item, viewGroup, false);
        return new MessageViewHolder(itemView, this);
    }

    @Override
    public final void onItemClicked(int i, Message2 item) {
        if (item instanceof Message2) {
            Message2 contact = item;
            // Only the first click on an unread message changes and saves it; later clicks on the
            // same message only log.
            if (!contact.isRead) {
                contact.isRead = true;
                notifyItemRangeChanged(i + 1, 1);
                ChatMessageHelper.saveReceivedMessage(contact);
            }
            LogUtils.writeLogLine(new StringBuilder().append("live contact, update = ").append(contact.name).append(" pos = ").append(i).toString());
        }
    }
}
