/*
 * Acts on the refund confirmation in MasterPlusOrderListActivity. The default button only closes
 * the dialog. The yes button closes it and asks the activity's presenter to refund the chosen
 * order for the current user.
 */
package app.liveorder;

import com.bumptech.glide.manager.UserState;
import com.ev.live.ui.order.MasterPlusOrderListActivity;

import app.ui.ConfirmDialog;

public final class MasterRefundDialogCallback implements ConfirmDialog.ConfirmListener {
    public final MasterPlusOrderListActivity activity;
    public final ConfirmDialog dialog;
    public final int position;
    public final String orderId;

    public MasterRefundDialogCallback(MasterPlusOrderListActivity masterPlusOrderListActivity, ConfirmDialog confirmDialog, int position, String orderId) {
        this.activity = masterPlusOrderListActivity;
        this.dialog = confirmDialog;
        this.position = position;
        this.orderId = orderId;
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
        int position = this.position;
        // The refund goes ahead only when the position fits the adapter's list, a presenter exists
        // and the user is logged in. The position is stored on the activity before the request so
        // that the refund result can find the row.
        if (position < this.activity.adapter.items.size() && this.activity.presenter != null && UserState.isLoggedIn()) {
            this.activity.position = position;
            this.activity.showTipDialog();
            this.activity.presenter.requestRefund(this.orderId, UserState.getUserId());
        }
    }
}
