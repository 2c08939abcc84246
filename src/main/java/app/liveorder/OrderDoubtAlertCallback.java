/*
 * Turns a choice on the order action sheet into a doubt alert about one voice-mic order. Only the
 * action id 1001 sends anything.
 */
package app.liveorder;

import app.apksig.ApkSignatureUtils;
import support.DialogHelper;
import app.model3.VoiceMicOrder;
import app.ui.BottomActionDialog;

import java.util.Date;

public final class OrderDoubtAlertCallback implements BottomActionDialog.ActionListener {
    public final VoiceMicOrder order;

    public OrderDoubtAlertCallback(VoiceMicOrder voiceMicOrder) {
        this.order = voiceMicOrder;
    }

    @Override
    public final void onItemSelected(int i) {
        int defaultValue = BottomActionDialog.DEFAULT_VALUE;
        if (i == 1001) {
            VoiceMicOrder voiceMicOrder = this.order;
            // The time in the alert is when the alert is sent. The order id is evVoiceOrderId, and
            // the cost is realConsumeAmount formatted as a double price.
            DialogHelper.sendAlert("order", "[Alert] Doubt about an order.Order Time  : " + new Date() + "\nOrder ID :  " + voiceMicOrder.evVoiceOrderId + "\nCost :  " + ApkSignatureUtils.formatPriceDouble(voiceMicOrder.realConsumeAmount) + "\nAstrologer ID : " + voiceMicOrder.masterId + "\nUser ID : " + voiceMicOrder.userId);
        }
    }
}
