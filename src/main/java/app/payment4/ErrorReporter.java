package app.payment4;

import android.util.Log;

import gateway.PaymentRequest;

/**
 * Event and error lines of the Paytm payment flow, written to the log under PaymentUtils.TAG.
 */
public final class ErrorReporter {
    public static ErrorReporter instance;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public final void report(String flow, String message) {
        Log.e(PaymentUtils.TAG, flow + ": " + message);
    }

    public final void logError(String flow, String message) {
        report(flow, message);
    }

    public final void logEvent(String event, String flow, String detail) {
        Log.d(PaymentUtils.TAG, event + " [" + flow + "] " + detail);
    }

    public final void logStatus(String event, String flow, String key, String value) {
        Log.d(PaymentUtils.TAG, event + " [" + flow + "] " + key + "=" + value);
    }

    /** The order and merchant of a request, without its token. */
    public final String describeRequest(PaymentRequest request) {
        if (request == null || request.params == null) {
            return "";
        }
        return "ORDER_ID=" + request.params.get("ORDER_ID") + ", MID=" + request.params.get("MID");
    }
}
