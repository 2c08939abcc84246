/*
 * Confirm-dialog callback that starts a refund from the negative button. It dismisses the dialog,
 * shows the activity's progress dialog and requests the refund-initiate path for the stored order.
 * The response goes to the fragment's refundLiveData, whose observer closes the progress dialog.
 */
package app.reportorder;

import app.util.MapUtil;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.tab.LiveTabMessageCallback;
import app.ui.ConfirmDialog;
import app.util5.ApiClient;

import com.ev.live.ui.BaseActivity;

public final
class RefundConfirmListener implements ConfirmDialog.ConfirmListener {
    public final ReportOrderTabFragment fragment;
    public final ConfirmDialog dialog;
    public final String orderId;

    public RefundConfirmListener(ReportOrderTabFragment fragment, ConfirmDialog dialog, String orderId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.orderId = orderId;
    }

    @Override
    public void onPositive() {
        this.dialog.dismiss();
    }

    @Override
    public void onNegative() {
        this.dialog.dismiss();
        ((BaseActivity) this.fragment.getActivity()).showTipDialog();
        String orderId1 = this.orderId;
        MutableLiveData<BaseDto> mutableLiveData = this.fragment.refundLiveData;
        // The order id is bound to the key order_id when the request URL for the refund-initiate
        // path is built.
        String url = MapUtil.buildUrl("order_id", orderId1, "/Master/Reportconsult/report_order_refund_initiate");
        ApiClient.getWithSimpleCallback(url, new LiveTabMessageCallback(mutableLiveData));
    }
}
