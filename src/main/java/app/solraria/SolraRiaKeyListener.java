/*
 * Catches the Back key on the birth chart dialog when a chat controller hosts it, and sends the
 * dismissal to that controller's listener instead of closing the dialog.
 */
package app.solraria;

import android.content.DialogInterface;
import android.view.KeyEvent;

import masterdetail.BirthChartController;

public final class SolraRiaKeyListener implements DialogInterface.OnKeyListener {
    public final SolraRiaDialog host;

    public SolraRiaKeyListener(SolraRiaDialog host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        SolraRiaDialog chatDialog = this.host;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatDialog.chatHost != null) {
                BirthChartController controller = (BirthChartController)chatDialog.chatHost;
                // Only key-up notifies, so one press fires once, but both down and up are consumed
                // in this case. Without a chat host, returning false lets Back cancel the dialog
                // normally.
                if (controller.listener != null && event.getAction() == KeyEvent.ACTION_UP) {
                    controller.listener.onChartDismissed();
                }
                return true;
            }
        }
        return false;
    }
}
