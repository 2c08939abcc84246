/*
 * Handles the post-paid hint buttons for PaymentChannelDialog: positive only dismisses, while
 * negative starts payment for the stored amount index and then dismisses.
 */
package app.norveria.callback;

import app.ui.ConfirmDialog;

/**
 * Listener receiving the user's choice in the post-paid hint dialog (primary / secondary buttons).
 */
public final class PostPaidDialogListener implements ConfirmDialog.ConfirmListener {

    public final PaymentChannelDialog parentDialog;
    /**
     * Amount index captured when the hint was opened; startPay uses it even if the selection
     * changes later.
     */
    public final int position;

    public PostPaidDialogListener(PaymentChannelDialog parentDialog, int position) {
		this.parentDialog = parentDialog;
		this.position = position;
	}

    @Override
    public void onPositive() {
        parentDialog.postPaidHintDialog.dismiss();
    }

    @Override
    public void onNegative() {
        parentDialog.startPay(position);
        parentDialog.postPaidHintDialog.dismiss();
    }
}
