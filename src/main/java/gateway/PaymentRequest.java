package gateway;

import java.util.HashMap;

/**
 * A Paytm payment order: ORDER_ID, MID (the merchant id the server sent), TXN_TOKEN and
 * CALLBACK_URL, as PaymentLauncher2 and PaytmPayment read them from params.
 */
public final class PaymentRequest {
    public HashMap<String, String> params = new HashMap<>();

    public PaymentRequest(String orderId, String mid, String txnToken, String callbackUrl) {
        params.put("ORDER_ID", orderId);
        params.put("MID", mid);
        params.put("TXN_TOKEN", txnToken);
        params.put("CALLBACK_URL", callbackUrl);
    }
}
