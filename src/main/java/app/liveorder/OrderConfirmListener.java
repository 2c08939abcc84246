/*
 * Confirm-dialog listener for a master's doubt about an order. The negative button dismisses the
 * dialog and opens a selection dialog whose DoubtReportCallback builds the report for this order.
 * The positive button only closes the dialog.
 */
package app.liveorder;

import androidx.fragment.app.Fragment;

import api.model.OrderDetail;

import app.ui.ConfirmDialog;

import support.DialogHelper;

public final class OrderConfirmListener implements ConfirmDialog.ConfirmListener {
    public final MasterOrderFragment fragment;
    public final ConfirmDialog dialog;
    public final OrderDetail order;

    public OrderConfirmListener(OrderDetail order, MasterOrderFragment fragment, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        dialog = confirmDialog;
        this.order = order;
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
        Fragment fragment = this.fragment;
        OrderDetail orderDetail = order;
        // A null context from a detached fragment is passed straight on to DialogHelper.
        DialogHelper.showSelectDialog(fragment.getContext(), 2, "order", new DoubtReportCallback(orderDetail));
    }

    @Override
    public final void onPositive() {
        dialog.dismiss();
    }
}
