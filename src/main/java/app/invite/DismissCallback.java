/*
 * Confirm-dialog listener whose positive and negative buttons both just dismiss the dialog it was
 * built with.
 */
package app.invite;

import app.ui.ConfirmDialog;

public final class DismissCallback implements ConfirmDialog.ConfirmListener {

    public final ConfirmDialog dialog;

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }

    public DismissCallback(ConfirmDialog dialog) {
        this.dialog = dialog;
    }
}
