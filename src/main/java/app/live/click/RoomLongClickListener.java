/*
 * Long-press handler for a master message row that stores the pressed message as the adapter's
 * reported user, then runs the adapter's long-press handling, with no login check.
 */
package app.live.click;

import android.view.View;

import app.model3.ChatMessage;

public final class RoomLongClickListener implements View.OnLongClickListener {

    public final LiveMessageAdapter.MasterMessageHolder holder;
    public final ChatMessage item;

    public RoomLongClickListener(LiveMessageAdapter.MasterMessageHolder holder, ChatMessage item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.adapter.reportedUser = item;
        LiveMessageAdapter.onMessageLongPressed(holder.adapter);
        // Returning true consumes the long press.
        return true;
    }
}
