/*
 * Dialog handler in which the positive button does nothing and the negative button closes both the
 * dialog and the message screen, dismissing the dialog before finishing the activity.
 */
package app.permission;

import androidx.annotation.NonNull;

import com.ev.live.rtm.MessageActivity;

import app.ui.ConfirmDialog;

public final class ConfirmDismissListener implements ConfirmDialog.ConfirmListener {
    public final MessageActivity activity;
    public final ConfirmDialog dialog;

    public ConfirmDismissListener(@NonNull MessageActivity activity, @NonNull ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onPositive() {
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
        activity.finish();
    }
}
