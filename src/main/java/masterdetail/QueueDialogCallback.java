/*
 * Confirm-dialog listener for a price option: confirming passes the stored position to
 * handlePriceClick and leaves the dialog open, while cancelling only dismisses it.
 */
package masterdetail;

import app.ui.ConfirmDialog;

import com.ev.live.ui.detail.helper.MasterStateHelper;

public final class QueueDialogCallback implements ConfirmDialog.ConfirmListener {
    public final int position;
    public final MasterStateHelper helper;
    public final ConfirmDialog dialog;

    public QueueDialogCallback(MasterStateHelper helper, int position, ConfirmDialog dialog) {
        this.helper = helper;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onPositive() {
        helper.handlePriceClick(position);
    }

    @Override
    public void onNegative() {
        dialog.dismiss();
    }
}
