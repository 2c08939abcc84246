/*
 * Handles the report confirmation in OrderTabFragment. The default button reports the order
 * through OrderTracker, and the other button only closes the dialog. The fragment's voiceOrderData
 * LiveData is passed along, and the fragment observes it to update the rows.
 */
package app.liveorder;

import api.model.OrderDetail;

import app.report.OrderTracker;
import app.ui.ConfirmDialog;

import com.bumptech.glide.manager.UserState;

public final class OrderReportDialogCallback implements ConfirmDialog.ConfirmListener {
    public final OrderTabFragment fragment;
    public final OrderDetail order;
    public final ConfirmDialog dialog;

    public OrderReportDialogCallback(OrderTabFragment orderTabFragment, OrderDetail orderDetail, ConfirmDialog confirmDialog) {
        this.fragment = orderTabFragment;
        this.order = orderDetail;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onPositive() {
        OrderTabFragment orderTabFragment = this.fragment;
        OrderDetail orderDetail = this.order;
        // A null order is still reported, with an empty call order id. This button does not
        // dismiss the dialog itself.
        OrderTracker.report(String.valueOf(UserState.getUid()), "1", orderDetail != null ? orderDetail.callOrderId : "", orderDetail, orderTabFragment.voiceOrderData);
    }

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
    }
}
