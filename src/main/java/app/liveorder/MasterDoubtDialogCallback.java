/*
 * Handles the doubts confirmation for an OrderDetail shown in MasterPlusOrderListActivity. The
 * default button only dismisses the dialog. The yes button dismisses it and opens the order action
 * sheet for this order, with a MasterOrderDoubtAlertCallback as the sheet's handler.
 */
package app.liveorder;

import com.ev.live.ui.order.MasterPlusOrderListActivity;

import api.model.OrderDetail;

import support.DialogHelper;
import app.ui.ConfirmDialog;

public final class MasterDoubtDialogCallback implements ConfirmDialog.ConfirmListener {
    public final MasterPlusOrderListActivity activity;
    public final ConfirmDialog dialog;
    public final OrderDetail order;

    public MasterDoubtDialogCallback(MasterPlusOrderListActivity masterPlusOrderListActivity, ConfirmDialog confirmDialog, OrderDetail orderDetail) {
        this.activity = masterPlusOrderListActivity;
        this.dialog = confirmDialog;
        this.order = orderDetail;
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
        MasterPlusOrderListActivity masterPlusOrderListActivity = this.activity;
        DialogHelper.showActionDialog(masterPlusOrderListActivity, 2, "order", new MasterOrderDoubtAlertCallback(this.order));
    }
}
