/*
 * Carries the shortcuts activity and the index of the edited shortcut for the edit dialog;
 * ShortcutUpdateCallback reads both to update that entry.
 */
package app.master.home2;

import app.ui.EditShortcutsDialog;

import com.ev.live.master.home.MasterShortcutsActivity;

public final class ShortcutSelectionListener implements EditShortcutsDialog.ShortcutsEditCallback {
    public final MasterShortcutsActivity activity;
    public final int index;

    public ShortcutSelectionListener(MasterShortcutsActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }
}
