/*
 * Confirm-dialog listener for leaving the live mic screen. Cancel just closes the dialog. Confirm
 * notifies the helper of the leave, reports the duration and finishes the activity one second
 * later.
 */
package app.live.dialog2;

import app.util2.BackgroundExecutor;


import app.ui.ConfirmDialog;

public final class ExitDialogCallback implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final LiveMicFragment liveActivity;

    public ExitDialogCallback(LiveMicFragment liveActivity, ConfirmDialog dialog) {
        this.liveActivity = liveActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        liveActivity.sytaToHelper.onUserLeave();
        liveActivity.reportDuration();
        // finish is posted with a 1000 ms delay on the background executor, and the dialog is
        // dismissed right away instead of waiting for it.
        BackgroundExecutor.getInstance().postDelayed(() -> liveActivity.activity.finish(), 1000L);
        dialog.dismiss();
    }
}
