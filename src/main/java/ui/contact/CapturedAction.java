package ui.contact;

import android.app.Activity;
import android.os.Bundle;

import analytics.Analytics;

import app.model.Message2;
import app.task.ChatInviteManager;

import com.ev.live.ui.lock.LockPasswordManager;

/**
 * Opens the chat of a message once the lock is passed: target is the ItemClickHandler and data the
 * Message2 that was clicked. A wrong pairing throws ClassCastException.
 */
public final class CapturedAction implements LockPasswordManager.UnlockCallback {

    public final Object target;
    public final Object data;

    public CapturedAction(Object target, Object data) {
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onUnlocked() {
        ItemClickHandler instation = (ItemClickHandler) target;
        Message2 item = (Message2) data;
        Bundle bundle = new Bundle();
        bundle.putString("master_id", item.messageId);
        Analytics.trackEvent(bundle, "msg_entertalk_list");
        // The holder's context is cast to Activity, so the list must be hosted directly in one.
        ChatInviteManager.startChat((Activity) instation.holder.context, "", item.messageId, item.name, 3, false);


    }
}
