/*
 * Handles the two buttons of a confirmation dialog on the plus-buy screen. The negative button
 * sends a membership subscription order, and the positive button only closes the dialog. The order
 * carries the master id from the activity's orderData and the month count of the selected
 * subscribe item. Its response goes to a VipOrderResponseHandler built with a
 * PlusBuySubscribeCallback for the same activity.
 */
package evderex;

import app.live.subscribe.SubscribeItem;
import app.master.notice.NoticeManager;
import app.master.notice.VipOrderResponseHandler;
import app.ui.ConfirmDialog;
import app.util5.ApiClient;

import strings.StringUtil;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.vip.PlusBuyActivity;

public final class PlusBuyConfirmListener implements ConfirmDialog.ConfirmListener {
    public final PlusBuyActivity activity;
    public final ConfirmDialog dialog;

    public PlusBuyConfirmListener(PlusBuyActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        // The order is sent only when SessionHelper.isMasterMode() is false; the dialog closes either way.
        if (!SessionHelper.isMasterMode()) {
            // PlusBuySubscribeCallback dismisses this tip dialog in onError, onComplete and
            // onResult, so it stays up only while the request is pending.
            activity.showTipDialog();
            NoticeManager manager = NoticeManager.getInstance();
            String masterId = activity.orderData.masterId;
            // selectedIndex must be a valid index into subscribeList; months is sent as text.
            String months = StringUtil.concat(new StringBuilder(),
                    ((SubscribeItem) activity.orderData.subscribeList.get(activity.selectedIndex)).months, "");
            PlusBuySubscribeCallback callback = new PlusBuySubscribeCallback(activity);
            // Both values are parameters of a URL signed by ApiClient.buildSignedUrl. The
            // anonymous HashMap captures the locals, so they are read before the request is
            // queued.
            ApiClient.request(ApiClient.buildSignedUrl("/Membership/subscribe_order_create", new java.util.HashMap<String, String>() {{ put("master_id", masterId); put("months", months); }}), new VipOrderResponseHandler(manager, callback));
        }
        // Dismissed on both paths, so the dialog closes even when the order is skipped.
        dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        dialog.dismiss();
    }

}
