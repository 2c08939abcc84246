package app.paytm;

import analytics.Analytics;

import camera.CameraHolder;

import appcontext.AppContextHolder;
/**
 * Runs on the main thread. It clears the in-flight state, and shows success only when
 * removeOrder finds this order still pending, so a repeated success report for the same payment
 * shows nothing.
 */
public final class PaytmSuccessTask implements Runnable {

    public final PaytmPayment payment;
    public final int requestCode;
    public final String orderId;
    public final String uuid;

    public PaytmSuccessTask(PaytmPayment payment, int requestCode, String orderId, String uuid) {
        this.payment = payment;
        this.requestCode = requestCode;
        this.orderId = orderId;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        PaytmPayment payment = this.payment;
        int requestCode = this.requestCode;
        String orderId = this.orderId;
        String uuid = this.uuid;
        payment.processing = false;

        payment.setPaymentOrderId("");
        if (payment.handler != null) {
            // Drops the queued status check for this payment.
            payment.handler.removeMessages(requestCode);
        }
        // With true, the entry is dropped outright, not kept under a negated id.
        boolean result = payment.removeOrder(requestCode, orderId, true);
        if (result) {
            // the order was still pending, so this is the first success report for it
            Analytics.trackEvent(null, "payment_recharge_paytm_success");
            CameraHolder.showRechargeSuccess(payment.activity, payment.fragmentManager,
                    uuid, payment.rechargeItem, payment.coupon, payment.source, orderId);
            AppContextHolder.notifyRecharge(uuid);
        }
    }
}
