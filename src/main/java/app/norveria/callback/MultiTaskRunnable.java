/*
 * Runs one of two deferred UI actions chosen by kind, with multiParam and extraObj cast to types
 * that depend on that kind. Kind 0 reopens the pay dialog on a PaymentActivity, using a remainder
 * string read from an Intent and the unit, coupon and source already held on the activity. Kind 1
 * refreshes a trend item holder's ellipsis state for a Moment. Any other kind does nothing.
 */
package app.norveria.callback;

import app.util2.AppUtils;

import android.content.Intent;

import com.ev.live.payment.PaymentActivity;

import camera.CameraHolder;

import app.trend.ui.TrendItemViewHolder;

import moment.Moment;

/**
 * Runnable that runs one of several deferred actions, selected by its kind.
 */
public final class MultiTaskRunnable implements Runnable {

    /**
     * Selects the branch in run: 0 or 1. Any other value makes run a no-op, and a mismatched cast
     * of multiParam or extraObj throws ClassCastException.
     */
    public final int kind;
    public final Object multiParam;
    public final Object extraObj;

    public MultiTaskRunnable(int kind, Object multiParam, Object extraObj) {
        this.kind = kind;
        this.multiParam = multiParam;
        this.extraObj = extraObj;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Target: PaymentActivity; extraObj: Intent (with reload params)
                PaymentActivity paymentActivity = (PaymentActivity) multiParam;
                Intent reloadIntent = (Intent) extraObj;
                // Skips the dialog when the activity is no longer alive, so a task that runs late
                // shows nothing.
                if (AppUtils.isActivityAlive(paymentActivity)) {
                    String remainder = reloadIntent.getStringExtra("extra_remainder");
                    CameraHolder.showPayDialog(paymentActivity, null, remainder,
                            paymentActivity.selectedUnit,
                            paymentActivity.selectedCoupon,
                            paymentActivity.paySource, "");
                }
                return;
            }
            case 1: {
                TrendItemViewHolder holder = (TrendItemViewHolder) multiParam;
                Moment moment = (Moment) extraObj;
                holder.updateEllipsis(2, moment);
                return;
            }
        }
    }
}
