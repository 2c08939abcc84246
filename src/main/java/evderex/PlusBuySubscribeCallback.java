/*
 * Handles the response to the subscription order that PlusBuyConfirmListener sends. Each of the
 * three callbacks first dismisses the activity's tip dialog, and an error also shows a
 * network-error toast. On a result it logs a plus_buy_success event with the activity's masterId.
 * When the result is a MasterInfo, it lowers the locally saved coin balance by the charge. It then
 * builds a VipOrderDialog in its success state, keeps it in the activity's paymentHelper field and
 * shows it.
 */
package evderex;

import app.apksig.ApkSignatureUtils;
import app.master.notice.NoticeManager;
import app.live.subscribe.MasterInfo;
import app.util2.ToastUtil;

import android.app.Activity;
import android.os.Bundle;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.ui.vip.PlusBuyActivity;

import appcontext.AppContextHolder;
import vipdialog.VipOrderDialog;

import java.io.Serializable;

public final class PlusBuySubscribeCallback extends NoticeManager.NoticeCallback {
    public final PlusBuyActivity activity;

    public PlusBuySubscribeCallback(PlusBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError() {
        activity.dismissTipDialog();
        ToastUtil.show(R.string.live_net_work_error);
    }

    @Override
    public final void onComplete() {
        activity.dismissTipDialog();
    }

    @Override
    public final void onResult(Serializable result) {
        activity.dismissTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("master_Id", activity.masterId);
        // The event is logged for every result, including one that is not a MasterInfo.
        Analytics.logEvent(bundle, "plus_buy_success");
        if (result instanceof MasterInfo) {
            MasterInfo master = (MasterInfo) result;
            // New balance is the parsed value of SessionHelper.getBalance() minus the charge; for example, 100 with
            // chargeAmount 30 saves "70.0".
            double coins = ApkSignatureUtils.parseDoubleOrZero(SessionHelper.getBalance()) - master.chargeAmount;
            // A charge above the balance gives a negative value, and then the saved balance is
            // left unchanged; for example, balance 20 with charge 30 gives -10.0 and nothing is
            // saved.
            if (coins >= 0) {
                AppContextHolder.saveBalance(String.valueOf(coins));
            }
        }
        // The activity becomes the dialog's listener, and its orderData becomes the order info
        // read for the subtitle below.
        activity.paymentHelper = new VipOrderDialog(activity);
        VipOrderDialog dialog = activity.paymentHelper;
        dialog.listener = activity;
        dialog.orderInfo = activity.orderData;
        // 8 and 0 are View.GONE and View.VISIBLE, so the order form and the three option views are
        // hidden and only the success layout is shown.
        dialog.contentLayout.setVisibility(8);
        dialog.successLayout.setVisibility(0);
        dialog.firstOptionView.setVisibility(8);
        dialog.secondOptionView.setVisibility(8);
        dialog.thirdOptionView.setVisibility(8);
        // The subtitle joins two formatted resource strings, the first filled with the order name
        // and the second with its expiry text.
        String subtitle = dialog.getContext().getString(R.string.vip_order_success_subtitle2, dialog.orderInfo.name)
                + dialog.getContext().getString(R.string.vip_order_success_subtitle3, dialog.orderInfo.expireInfo);
        dialog.titleView.setText(dialog.getContext().getString(R.string.vip_order_success_title));
        dialog.subtitleView.setText(subtitle);
        dialog.actionButton.setText(dialog.getContext().getString(R.string.vip_order_consult));
        // When the dialog's host is a RealListActivity, the action button reads OK instead of the
        // consult text set just above.
        if ((Activity) dialog.hostContext instanceof RealListActivity) {
            dialog.actionButton.setText(dialog.getContext().getString(R.string.ok));
        }
        activity.paymentHelper.show();
    }

}
