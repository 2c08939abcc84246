/*
 * Finishes a shortcut edit. On success it closes the tip and shortcuts dialogs, copies the
 * returned sort order and label into MainActivity.cachedItems at the listener's index, and
 * refreshes the adapter.
 */
package app.master.home2;

import android.app.Dialog;

import api.model.LabelEntry;

import app.login2.LoginManager;

import com.ev.live.ui.main.MainActivity;

public final class ShortcutUpdateCallback extends LoginManager.ResultCallback2 {
    public final ShortcutSelectionListener listener;

    public ShortcutUpdateCallback(ShortcutSelectionListener shortcutSelectionListener) {
        this.listener = shortcutSelectionListener;
    }

    /**
     * Errors and failures do nothing here, so the tip dialog is not dismissed by this callback.
     */
    @Override
    public final void onError(int i) {
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final <T> void onSuccess(T t) {
        LabelEntry response = (LabelEntry) t;
        this.listener.activity.dismissTipDialog();
        Dialog dialog = this.listener.activity.shortcutsHelper;
        if (dialog != null) {
            dialog.dismiss();
        }
        ((LabelEntry) MainActivity.cachedItems.get(this.listener.index)).sortOrder = response.sortOrder;
        ((LabelEntry) MainActivity.cachedItems.get(this.listener.index)).label = response.label;
        // The cached entries were changed in place, so a full refresh redraws them.
        this.listener.activity.adapter.notifyDataSetChanged();
    }
}
