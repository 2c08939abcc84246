/*
 * Turns a choice on the order action sheet into a doubt alert about one OrderDetail. Only the
 * action id 1001 sends anything.
 */
package app.liveorder;

import api.model.OrderDetail;

import app.apksig.ApkSignatureUtils;
import support.DialogHelper;
import app.ui.BottomActionDialog;

import java.util.Date;

public final class MasterOrderDoubtAlertCallback implements BottomActionDialog.ActionListener {
    public final OrderDetail order;

    public MasterOrderDoubtAlertCallback(OrderDetail orderDetail) {
        this.order = orderDetail;
    }

    @Override
    public final void onItemSelected(int i) {
        int defaultValue = BottomActionDialog.DEFAULT_VALUE;
        if (i == 1001) {
            OrderDetail orderDetail = this.order;
            // The time in the alert is when the alert is sent, not when the order was placed. The
            // cost is the order's real consumed amount, formatted as a price.
            DialogHelper.sendAlert("order", "[Alert] Doubt about an order.Order Time  : " + new Date() + "\nOrder ID :  " + orderDetail.callOrderId + "\nCost :  " + ApkSignatureUtils.formatPriceString(orderDetail.orderRealConsumeAmount) + "\nAstrologer ID : " + orderDetail.masterId + "\nUser ID : " + orderDetail.userId);
        }
    }
}
