/*
 * Starts a chat with the master of a VoiceMicOrder once the lock password check succeeds, using
 * the outer OrderListAdapter3's context as the Activity.
 */
package app.order.list;

import android.app.Activity;

import app.model3.VoiceMicOrder;
import app.task.ChatInviteManager;

import com.ev.live.ui.lock.LockPasswordManager;

public final class MasterUnlockCallback implements LockPasswordManager.UnlockCallback {

    public final OrderListAdapter3 outerAdapter;
    public final VoiceMicOrder masterInfo;
    public MasterUnlockCallback(OrderListAdapter3 outerAdapter, VoiceMicOrder masterInfo) {
        this.outerAdapter = outerAdapter;
        this.masterInfo = masterInfo;
    }

    @Override
    public void onUnlocked() {
        // The empty first argument and the fixed 4 and false are the same as in
        // OrderUnlockCallback.
        ChatInviteManager.startChat((Activity) outerAdapter.context,
                "", masterInfo.masterUserId, masterInfo.masterName, 4, false);
    }
}
