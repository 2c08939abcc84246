/*
 * Cancels a queued call order after the user confirms in a dialog. The negative button dismisses
 * the dialog, logs an analytics event, shows the host activity's progress dialog and sends a
 * cancel request for the stored order id. The response goes to a PayCallback built on the
 * fragment's order-history presenter. The positive button only closes the dialog.
 */
package app.liveorder;

import android.os.Bundle;

import app.order.OrderHistoryPresenter;
import app.order.PayCallback;
import app.ui.ConfirmDialog;
import app.util5.ApiClient;

import analytics.Analytics;

import com.ev.live.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public final class CancelQueueListener implements ConfirmDialog.ConfirmListener {
    public final MasterOrderFragment fragment;
    public final ConfirmDialog dialog;
    public final String orderId;

    public CancelQueueListener(MasterOrderFragment homeChatThreeFragment, ConfirmDialog confirmDialog, String orderId) {
        fragment = homeChatThreeFragment;
        dialog = confirmDialog;
        this.orderId = orderId;
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("Cancel_Place", "2");
        Analytics.logEventBundle(bundle, "queue_call_cancel");
        MasterOrderFragment fragment = this.fragment;
        String orderId = this.orderId;
        ((BaseActivity) fragment.getActivity()).showTipDialog();
        OrderHistoryPresenter orderHistoryPresenter = fragment.mOrderHistoryPresenter;
        Map<String, Object> params = new HashMap<>();
        params.put("ev_call_order_id", orderId);
        // The request's only parameter is the order id, under the key ev_call_order_id.
        ApiClient.enqueue(ApiClient.buildRequest("/Appointqueue/appoint_queue_user_cancle", params), new PayCallback(orderHistoryPresenter));
    }

    @Override
    public final void onPositive() {
        dialog.dismiss();
    }
}
