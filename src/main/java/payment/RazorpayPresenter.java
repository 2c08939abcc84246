/*
 * Presenter for Razorpay views; it only passes the view to JwsConfig.
 */
package payment;

import jose.JwsConfig;

public final class RazorpayPresenter extends JwsConfig {
    public RazorpayPresenter(RazorpayView razorpayView) {
        super(razorpayView);
    }
}
