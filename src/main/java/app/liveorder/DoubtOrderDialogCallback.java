/*
 * Handles the doubts confirmation that a master sees for an already refunded voice-mic order. The
 * default button only closes the dialog. The yes button closes it and opens the order action
 * sheet, whose handler can send a doubt alert built from this same order.
 */
package app.liveorder;

import android.content.Context;

import support.DialogHelper;
import app.model3.VoiceMicOrder;
import app.ui.ConfirmDialog;

public final class DoubtOrderDialogCallback implements ConfirmDialog.ConfirmListener {
    public final OrderTabFragment fragment;
    public final ConfirmDialog dialog;
    public final VoiceMicOrder order;

    public DoubtOrderDialogCallback(OrderTabFragment orderTabFragment, ConfirmDialog confirmDialog, VoiceMicOrder voiceMicOrder) {
        this.fragment = orderTabFragment;
        this.dialog = confirmDialog;
        this.order = voiceMicOrder;
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
        Context context = this.fragment.getContext();
        VoiceMicOrder voiceMicOrder = this.order;
        DialogHelper.showActionDialog(context, 2, "order", new OrderDoubtAlertCallback(voiceMicOrder));
    }
}
