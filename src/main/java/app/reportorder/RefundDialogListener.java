/*
 * Holds the fragment, dialog and order id for a confirm-dialog input-handler callback; the class
 * declares no methods of its own.
 */
package app.reportorder;

import app.ui.ConfirmDialog;

public final
class RefundDialogListener implements ConfirmDialog.InputHandler {
    public final ReportOrderTabFragment fragment;
    public final ConfirmDialog dialog;
    public final String orderId;

    public RefundDialogListener(ReportOrderTabFragment fragment, ConfirmDialog dialog, String orderId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.orderId = orderId;
    }

   
}
