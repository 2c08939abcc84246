/*
 * Handles the two buttons of PaymentActivity's post-paid hint dialog: positive only dismisses it,
 * while negative first shows the payment confirmation and then dismisses.
 */
package app.norveria.callback;

import app.ui.ConfirmDialog;

import com.ev.live.payment.PaymentActivity;

/**
 * Listener receiving the user's choice at the top-level payment dialog.
 */
public final class PaymentDialogListener implements ConfirmDialog.ConfirmListener {

    public final PaymentActivity activity;

    public PaymentDialogListener(PaymentActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onPositive() {
        activity.postPaidHintDialog.dismiss();
    }

    @Override
    public void onNegative() {
        // The confirmation opens before the hint closes, in the same order that
        // PostPaidDialogListener uses.
        activity.showPayConfirm();
        activity.postPaidHintDialog.dismiss();
    }
}
