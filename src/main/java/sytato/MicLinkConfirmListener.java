/*
 * Handles a mic-link confirm dialog: the negative button ends the link on the MicLinkStateView
 * with code 2 and closes the dialog, while the positive button only closes it.
 */
package sytato;

import com.ev.live.real.widget.MicLinkStateView;

import app.ui.ConfirmDialog;

public final class MicLinkConfirmListener implements ConfirmDialog.ConfirmListener {

    public final MicLinkStateView view;
    public final ConfirmDialog dialog;

    public MicLinkConfirmListener(MicLinkStateView view, ConfirmDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        MicLinkStateView view = this.view;
        int i = MicLinkStateView.DEFAULT_VALUE;
        view.endMic(2);
        this.dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }
}
