package payment;

import mvp.BaseView;

public interface PaytmView extends BaseView {
    /**
     * code is -1 for no reply or a reply without code, -2 for an unreadable reply, otherwise the
     * server's code.
     */
    void onPaytmFailed(int code, int packageId, int tabIndex, String orderId, String msg);

    void onPaytmSuccess(int tabIndex, String balance, String orderId);

    /** false when the request failed, true when the server answered with an error. */
    void onPaytmTokenResult(boolean serverResponded);

    /**
     * paymentId is 0 when the server sent none.
     */
    void startPaytmPayment(int paymentId, String orderId, String txnToken, String amount);
}
