package app.payment4;

import android.content.Context;

import gateway.PaymentRequest;

/**
 * The one Paytm payment in progress: its request, merchant id, order id and token, the page url,
 * and the callback that receives the result. running stays true until reset.
 */
public final class PaymentSession {
    public static PaymentSession instance;
    public static Context appContext;
    public PaymentRequest request;
    public String mid;
    public String orderId;
    public String txnToken;
    public String url;
    public boolean assistEnabled;
    public boolean running;
    public PaymentCallback callback;

    public static synchronized PaymentSession getInstance() {
        if (instance == null) {
            instance = new PaymentSession();
        }
        return instance;
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public final synchronized PaymentCallback getCallback() {
        return callback;
    }

    public final synchronized void reset() {
        request = null;
        mid = null;
        orderId = null;
        txnToken = null;
        url = null;
        running = false;
        callback = null;
    }
}
