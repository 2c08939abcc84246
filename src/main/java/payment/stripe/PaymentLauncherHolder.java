/*
 * Holds the checkout activity that payment results are delivered to, plus a PaymentLauncher field
 * that the constructor leaves unset.
 */
package payment.stripe;

import com.ev.live.payment.stripe.StripeCheckoutActivity;
import com.stripe.android.payments.paymentlauncher.PaymentLauncher;

public final class PaymentLauncherHolder {
    public StripeCheckoutActivity activity;
    public PaymentLauncher launcher;

    public PaymentLauncherHolder(StripeCheckoutActivity activity) {
        this.activity = activity;
    }

}
