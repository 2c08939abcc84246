package payment;

import com.razorpay.PaymentData;

import mvp.BaseView;

public interface RazorpayView extends BaseView {
    /** false when the request failed, true when the server answered with an error. */
    void onRazorpayCreateResult(boolean serverResponded);

    /**
     * Used for both network and server failures. No code or message is passed.
     */
    void onRazorpayFailed(String razorpayOrderId, PaymentData paymentData);

    void onRazorpaySuccess(String balance, String orderId);

    void startRazorpayPayment(String razorpayOrderId);
}
