/*
 * Handles the prompt shown when the report price is above the balance. Recharge now, the negative
 * button, logs the event with the master id and opens the payment screen with source video_report.
 * Recharge later, the positive button, only closes the dialog.
 */
package app.reportorder;

import android.os.Bundle;

import analytics.Analytics;

import com.ev.live.payment.PaymentActivity;

import app.ui.ConfirmDialog;

public final class RechargeDialogListener implements ConfirmDialog.ConfirmListener {
    public final VideoReportCreateFragment fragment;
    public final ConfirmDialog dialog;

    public RechargeDialogListener(VideoReportCreateFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        Bundle bundle = new Bundle();
        bundle.putString("master_id", this.fragment.masterId);
        Analytics.logEvent(bundle, "vr_turn_to_recharge_pv");
        PaymentActivity.startPayment(this.fragment.getActivity(), null, "video_report", null);
        this.dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }
}
