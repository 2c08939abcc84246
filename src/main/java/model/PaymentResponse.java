package model;

/**
 * The status answer of the Paytm gateway: the result code and message that ResponseCallback hands
 * on, under the keys of the gateway's transaction result.
 */
public final class PaymentResponse {
    public String RESPCODE;
    public String RESPMSG;
}
