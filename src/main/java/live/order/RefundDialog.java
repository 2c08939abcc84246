package live.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import api.model.BaseDto;

import com.ev.live.R;

import live.dialog2.StateSafeDialogFragment;

/**
 * Shows the answer to a refund request of the follow list: the server's message, closed with OK.
 */
public final class RefundDialog extends StateSafeDialogFragment {
    public BaseDto order;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = order != null ? order.message : "";
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
