/*
 * Confirm-dialog listener for blocking a user from an order. Unlike the other listeners here, the
 * positive button performs the action: it reports the order through OrderTracker with the
 * session's master id. The negative button only dismisses.
 */
package app.liveorder;

import api.model.OrderDetail;

import app.ui.ConfirmDialog;

import app.report.OrderTracker;

public final class MasterBlockConfirmListener implements ConfirmDialog.ConfirmListener {
    public final MasterOrderFragment fragment;
    public final OrderDetail order;
    public final ConfirmDialog dialog;

    public MasterBlockConfirmListener(OrderDetail order, MasterOrderFragment fragment, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.order = order;
        dialog = confirmDialog;
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        String id = String.valueOf(com.bumptech.glide.manager.SessionHelper.getMasterId());
        OrderDetail orderDetail = order;
        // A null order is reported with an empty order id. The fragment's mOrderDetailLiveData is
        // handed over so results reach the observer that the fragment registers in onViewCreated.
        OrderTracker.report(id, "3", orderDetail != null ? orderDetail.callOrderId : "", orderDetail, fragment.mOrderDetailLiveData);
    }
}
