/*
 * Confirm-dialog listener that requests a refund for one order row. The negative button dismisses
 * the dialog, checks the row still exists and, if the user is logged in, records the row as the
 * fragment's selected position, shows the progress dialog and calls the presenter's requestRefund.
 * The positive button only dismisses.
 */
package app.liveorder;

import app.ui.ConfirmDialog;

import com.ev.live.ui.BaseActivity;

public final class OrderCancelListener implements ConfirmDialog.ConfirmListener {
    public final MasterOrderFragment fragment;
    public final ConfirmDialog dialog;
    public final int position;
    public final String masterId;

    public OrderCancelListener(int position, MasterOrderFragment fragment, ConfirmDialog confirmDialog, String masterId) {
        this.fragment = fragment;
        dialog = confirmDialog;
        this.position = position;
        this.masterId = masterId;
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
        // The dialog can outlive a list change, so a position at or past the adapter's item count
        // ends the call after the dialog closes.
        if (position >= fragment.mAdapter.items.size()) {
            return;
        }
        if (fragment.mOrderHistoryPresenter != null && com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
            // This must be set before the request, so that onRefundSuccess marks this row. Without
            // a presenter or a login, no request is sent.
            fragment.mSelectedPosition = position;
            ((BaseActivity) fragment.getActivity()).showTipDialog();
            fragment.mOrderHistoryPresenter.requestRefund(masterId, com.bumptech.glide.manager.SessionHelper.getUserId());
        }
    }

    @Override
    public final void onPositive() {
        dialog.dismiss();
    }
}
