/*
 * Handles both buttons of the activity's permission ConfirmDialog alike: each one only dismisses
 * activity.permissionDialog.
 */
package app.main;

import app.ui.ConfirmDialog;

import com.ev.live.ui.main.MainActivity;

public final class DialogListener implements ConfirmDialog.ConfirmListener {

    public final MainActivity activity;

    public DialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNegative() {
        activity.permissionDialog.dismiss();
    }

    @Override
    public final void onPositive() {
        activity.permissionDialog.dismiss();
    }
}
