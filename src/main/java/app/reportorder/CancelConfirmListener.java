/*
 * Confirm-dialog callback where the negative button, not the positive one, starts the
 * cancellation; the positive button only dismisses the dialog.
 */
package app.reportorder;

import app.ui.ConfirmDialog;

public final
class CancelConfirmListener implements ConfirmDialog.ConfirmListener {
    public final ReportOrderTabFragment fragment;
    public final ConfirmDialog dialog;
    public final String orderId;

    public CancelConfirmListener(ReportOrderTabFragment fragment, ConfirmDialog dialog, String orderId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.orderId = orderId;
    }

    @Override
    public void onPositive() {
        this.dialog.dismiss();
    }

    @Override
    public void onNegative() {
        this.dialog.dismiss();
        ReportOrderTabFragment fragment = this.fragment;
        String orderId = this.orderId;
        // Reasons is empty here; cancelOrder sends it only on the master reject path.
        fragment.cancelOrder(orderId,"");
    }
}
