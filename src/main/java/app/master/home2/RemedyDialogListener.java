/*
 * Handles the remedy confirm dialog. Either button stores the current server time divided by 1000
 * under the key that loadData sends as remedy_order_time. The positive button also opens the order
 * list.
 */
package app.master.home2;

import android.content.Intent;

import app.live.rtc.FeeUtils;
import app.prefs.HooahPrefs;
import app.ui.ConfirmDialog;

import com.ev.live.ui.order.OrderListActivity;

public final class RemedyDialogListener implements ConfirmDialog.ConfirmListener {
    public final MasterMineFragment fragment;
    public final ConfirmDialog dialog;

    public RemedyDialogListener(MasterMineFragment fragment, ConfirmDialog confirmDialog) {
        this.fragment = fragment;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onPositive() {
        // Integer division, so 123456789 is stored as 123456; a stored 0 would make loadData omit
        // the parameter.
        HooahPrefs.getInstance().putLong("sp_check_remedy_time_master", FeeUtils.currentServerTime() / 1000);
        this.dialog.dismiss();
        this.fragment.getContext().startActivity(new Intent(this.fragment.getContext(), OrderListActivity.class));
    }

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
        HooahPrefs.getInstance().putLong("sp_check_remedy_time_master", FeeUtils.currentServerTime() / 1000);
    }
}
