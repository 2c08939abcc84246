package app.payment4;

import android.os.Bundle;

/**
 * Result of a Paytm payment started by PaymentLauncher2: the gateway's response (RESPCODE,
 * RESPMSG), or null when no response could be read.
 */
public interface PaymentCallback {
    void onWebSuccess(Bundle response);
}
