/*
 * Handles the answer to the cancel-queue confirmation built by QueueDetailDialog, where the
 * negative button carries the "yes" text. The negative answer cancels the queue: it logs the wait
 * details and posts the order id to the queue-cancel endpoint with a PayCallback around the
 * dialog's presenter. The positive answer only closes the prompt.
 */
package app.solraria;

import android.content.Context;
import android.os.Bundle;

import analytics.Analytics;

import bundles.BundleFactory;

import com.ev.live.ui.BaseActivity;

import java.util.HashMap;

import app.util5.ApiClient;
import app.order.PayCallback;
import app.order.OrderHistoryPresenter;
import app.ui.ConfirmDialog;

public final class CancelQueueConfirm implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog confirmDialog;
    public final QueueDetailDialog queueDialog;

    public CancelQueueConfirm(QueueDetailDialog queueDetailDialog, ConfirmDialog confirmDialog) {
        this.queueDialog = queueDetailDialog;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final void onNegative() {
        this.confirmDialog.dismiss();
        // Without queue data from the server there is no order id, so the prompt just closes and
        // nothing is sent.
        if (this.queueDialog.queueInfo != null) {
            Context context = this.queueDialog.context;
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showTipDialog();
            }
            Bundle bundle = BundleFactory.create("Cancel_Place", "1");
            // String concatenation turns each queue field into text for the bundle, whatever its
            // type.
            bundle.putString("Wait_duration", "" + this.queueDialog.queueInfo.waitTime);
            bundle.putString("queue_place", "" + this.queueDialog.queueInfo.waitPersons);
            bundle.putString("order_type", "" + this.queueDialog.queueInfo.orderSource);
            Analytics.logBundleEvent(bundle, "queue_call_cancel");
            OrderHistoryPresenter presenter = this.queueDialog.presenter;
            String orderId = this.queueDialog.queueInfo.evCallOrderId;
            presenter.getClass();
            HashMap map = new HashMap<>();
            map.put("ev_call_order_id", orderId);
            ApiClient.enqueue(ApiClient.buildRequest("/Appointqueue/appoint_queue_user_cancle", map), new PayCallback(presenter));
        }
    }

    @Override
    public final void onPositive() {
        this.confirmDialog.dismiss();
    }
}
