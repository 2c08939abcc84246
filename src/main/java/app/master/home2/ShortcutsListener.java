/*
 * Holds the shortcuts activity for the adapter's shortcut-click callback, so adapter clicks lead
 * back to that screen.
 */
package app.master.home2;

import adapter.ShortcutsAdapter;

import com.ev.live.master.home.MasterShortcutsActivity;

public final class ShortcutsListener implements ShortcutsAdapter.ShortcutClickListener {
    public final MasterShortcutsActivity activity;

    public ShortcutsListener(MasterShortcutsActivity masterShortcutsActivity) {
        this.activity = masterShortcutsActivity;
    }
}
