/*
 * PaymentConfirmDialog registers this object as its own dismiss listener, which gives it a
 * reference back to that dialog.
 */
package live.payment;

import android.content.DialogInterface;

public final class ConfirmDialogDismissListener implements DialogInterface.OnDismissListener {

    public final PaymentConfirmDialog owner;

    public ConfirmDialogDismissListener(PaymentConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PaymentConfirmDialog.DetailHost host = owner.host;
    }

}
