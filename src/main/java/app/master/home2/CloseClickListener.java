/*
 * Click listener that finishes the MasterShortcutsActivity it was built with, which closes that
 * screen when the bound view is tapped.
 */
package app.master.home2;

import android.view.View;

import com.ev.live.master.home.MasterShortcutsActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final MasterShortcutsActivity activity;

    public CloseClickListener(MasterShortcutsActivity masterShortcutsActivity) {
        this.activity = masterShortcutsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
