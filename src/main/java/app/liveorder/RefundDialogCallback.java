/*
 * Acts on a master's refund confirmation in OrderTabFragment. The default button only closes the
 * dialog. The yes button closes it and starts a refund for the tapped voice-mic order. It builds
 * the signed refund URL itself and hands the response to a RefundCallback that wraps the
 * fragment's presenter.
 */
package app.liveorder;

import com.bumptech.glide.manager.UserState;
import com.ev.live.ui.BaseActivity;

import app.order.OrderHistoryPresenter;
import app.order.RefundCallback;
import app.ui.ConfirmDialog;
import app.util5.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

public final class RefundDialogCallback implements ConfirmDialog.ConfirmListener {
    public final OrderTabFragment fragment;
    public final ConfirmDialog dialog;
    public final int position;
    public final String orderId;

    public RefundDialogCallback(OrderTabFragment orderTabFragment, ConfirmDialog confirmDialog, int position, String orderId) {
        this.fragment = orderTabFragment;
        this.dialog = confirmDialog;
        this.position = position;
        this.orderId = orderId;
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }

    @Override
    public final void onNegative() {
        this.dialog.dismiss();
        OrderTabFragment orderTabFragment = this.fragment;
        int position = this.position;
        String orderId = this.orderId;
        // The refund goes ahead only when the position fits the adapter's list, a presenter exists
        // and the user is logged in; for example, position 4 passes only with five or more items.
        // refundPosition is stored first so that onRefundSuccess can mark that row.
        if (position < ((ArrayList) orderTabFragment.orderAdapter.getItems()).size() && orderTabFragment.presenter != null && UserState.isLoggedIn()) {
            orderTabFragment.refundPosition = position;
            ((BaseActivity) orderTabFragment.getActivity()).showTipDialog();
            OrderHistoryPresenter orderHistoryPresenter = orderTabFragment.presenter;
            String userId = UserState.getUserId();
            // The request sends the order id as ev_voice_order_id and the current user as user_id,
            // and ApiClient.buildSignedUrl signs both into the URL.
            HashMap hashMap = new HashMap();
            hashMap.put("ev_voice_order_id", orderId);
            hashMap.put("user_id", userId);
            String buildSignedUrl = ApiClient.buildSignedUrl("/Livevoicemic/voicemic_order_refund_initiate", hashMap);
            ApiClient.request(buildSignedUrl, new RefundCallback(orderHistoryPresenter));
        }
    }
}
