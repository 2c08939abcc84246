/*
 * Handles a confirm dialog's two buttons: negative only closes the dialog, while positive closes
 * it and finishes the owner's activity.
 */
package app.birth;

import app.ui.ConfirmDialog;

public final class ConfirmDialogCallback implements ConfirmDialog.ConfirmListener {

    public final BirthRegisterFragment owner;
    public final ConfirmDialog dialog;

    public ConfirmDialogCallback(BirthRegisterFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onNegative() {
        dialog.dismiss();
    }

    @Override
    public void onPositive() {
        dialog.dismiss();
        owner.getActivity().finish();
    }
}
