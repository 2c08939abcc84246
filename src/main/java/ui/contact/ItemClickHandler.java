/*
 * Handles a tap on one message row. It ignores rapid repeats and opens the chat either directly or
 * behind the lock prompt. It then reports the tap to the row's listener with the position and item
 * captured when the row was bound.
 */
package ui.contact;

import app.util2.AppUtils;

import android.app.Activity;
import android.view.View;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.lock.LockPasswordManager;

import app.model.Message2;

public final class ItemClickHandler implements View.OnClickListener {
    public final MessageViewHolder holder;
    public final Message2 item;
    public final int position;


    public ItemClickHandler(MessageViewHolder holder, Message2 item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        // When SessionHelper.isMasterMode() is false, opening waits for the lock prompt and continues in
        // CapturedAction.onUnlocked. Otherwise SessionHelper.startChat opens it at once.
        if (!SessionHelper.isMasterMode()) {
            LockPasswordManager lock = LockPasswordManager.getInstance();
            lock.requestUnlock((Activity) holder.context, new CapturedAction(this, item));
        } else {
            SessionHelper.startChat(holder.context, item.messageId, item.name);
        }

        // The listener is told right after the open request, so while the lock prompt is pending
        // the chat may not be open yet.
        if (holder.clickListener != null) {
            holder.clickListener.onItemClicked(position, item);
        }
    }
}
