/*
 * Runs after the lock check started by LockedItemClickListener succeeds, and starts a chat with
 * the master of that listener's order.
 */
package app.order.list;

import android.app.Activity;

import api.model.MasterProfile;

import app.task.ChatInviteManager;

import com.ev.live.ui.lock.LockPasswordManager;

public final class OrderUnlockCallback implements LockPasswordManager.UnlockCallback {
    public final LockedItemClickListener listener;

    public OrderUnlockCallback(LockedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUnlocked() {
        // The order and the context both come through the listener captured at click time.
        MasterProfile masterProfile = listener.orderDetail.masterInfo;
        ChatInviteManager.startChat((Activity) listener.holder.adapter.context,
                "", masterProfile.masterUserId, masterProfile.name, 4, false);
    }
}
