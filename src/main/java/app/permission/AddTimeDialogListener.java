/*
 * Button handler for the add-time confirmation dialog in a chat: the positive button only closes
 * dialogs, while the negative button logs an event and asks the server to confirm the order's
 * active offer, with the reply handled by EndOrderCallback.
 */
package app.permission;

import analytics.Analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.live.chat.EndOrderCallback;

import com.ev.live.rtm.MessageActivity;

import app.util5.ApiClient;


import app.ui.ConfirmDialog;

public final class AddTimeDialogListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final MessageActivity activity;

    public AddTimeDialogListener(@NonNull MessageActivity activity, @NonNull ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onPositive() {
        activity.dismissWaitDialog();
        dialog.dismiss();
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
        Analytics.logBundleEvent(new Bundle(), "chat_timeadd_2");
        // Without a presenter no request is sent, though the dialog is still dismissed and the
        // event logged.
        if (activity.presenter != null) {
            ApiClient.enqueue(
                    ApiClient.buildRequest("/Messagechat/master_order_active_offer_confirm",
                            java.util.Collections.singletonMap("ev_call_order_id", activity.orderNumber)),
                    new EndOrderCallback(activity.presenter)
            );
        }

    }
}
