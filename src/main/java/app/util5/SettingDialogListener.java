package app.util5;

import android.app.Activity;

import app.ui.ConfirmDialog;

/**
 * The permission setting dialog's buttons: "go to settings" (the negative button) opens this app's
 * settings page, where the user can grant the permission; cancel only closes the dialog.
 */
public final class SettingDialogListener implements ConfirmDialog.ConfirmListener {

    /** No screen waits for a result from the settings page. */
    private static final int REQUEST_APP_SETTINGS = 0;

    public final Activity activity;

    public SettingDialogListener(ConfirmDialog dialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative() {
        PermissionHelper.openAppSettings(activity, REQUEST_APP_SETTINGS);
    }

    @Override
    public void onPositive() {
    }
}
