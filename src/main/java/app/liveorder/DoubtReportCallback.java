/*
 * Bottom-dialog callback that turns a selected action into a report about one order. It formats
 * the order's id, cost, astrologer id and user id into a fixed text and passes it to
 * DialogHelper.showReportDialog.
 */
package app.liveorder;

import api.model.OrderDetail;

import app.apksig.ApkSignatureUtils;
import app.ui.BottomActionDialog;

import support.DialogHelper;

import java.util.Date;

public final class DoubtReportCallback implements BottomActionDialog.ActionListener {
    public final OrderDetail order;

    public DoubtReportCallback(OrderDetail orderDetail) {
        this.order = orderDetail;
    }

    @Override
    public final void onItemSelected(int i) {
        // Only item code 1001 produces a report. Every other selection is ignored.
        if (i == 1001) {
            // The Order Time field holds the moment of the report (new Date()), not a field of the
            // order.
            DialogHelper.showReportDialog("order",
                    "[Alert] Doubt about an order."
                            + "Order Time  : " + new Date()
                            + "\nOrder ID :  " + order.callOrderId
                            + "\nCost :  " + ApkSignatureUtils.formatPriceString(order.orderRealConsumeAmount)
                            + "\nAstrologer ID : " + order.masterId
                            + "\nUser ID : " + order.userId);
        }
    }
}
