/*
 * Forwards each PaymentLauncher result to the checkout activity stored in the given holder. That
 * activity must be non-null when a result arrives, or the call throws a NullPointerException.
 */
package payment.stripe;

import com.stripe.android.payments.paymentlauncher.PaymentLauncher;
import com.stripe.android.payments.paymentlauncher.PaymentResult;

public final class StripePaymentResultCallback implements PaymentLauncher.PaymentResultCallback {
    public final PaymentLauncherHolder holder;

    public StripePaymentResultCallback(PaymentLauncherHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPaymentResult(PaymentResult paymentResult) {
        holder.activity.onPaymentResult(paymentResult);
    }
}
