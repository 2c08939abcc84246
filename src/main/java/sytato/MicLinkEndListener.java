/*
 * On the negative button, sets the parent's MicUser to userState 15, publishes it through the
 * parent's viewModel.inviteUser, then dismisses both this confirm dialog and the parent; the
 * positive button only dismisses the confirm dialog.
 */
package sytato;

import app.model3.MicUser;

import app.ui.ConfirmDialog;

public final class MicLinkEndListener implements ConfirmDialog.ConfirmListener {

    public final SytaToConfirmDialog parent;
    public final ConfirmDialog dialog;

    public MicLinkEndListener(SytaToConfirmDialog parent, ConfirmDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        SytaToConfirmDialog parent = this.parent;
        MicUser dto = parent.micDto;
        dto.userState = 15;
        parent.viewModel.inviteUser.setValue(dto);
        this.dialog.dismiss();
        this.parent.dismiss();
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }
}
