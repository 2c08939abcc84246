/*
 * Launches the payment page for one request and reports setup failures to the caller's callback.
 * startPayment copies MID, ORDER_ID and TXN_TOKEN from the request into the shared PaymentSession
 * and builds its page URL. When the network is up and no session is running, it starts
 * PaytmPGActivity with those values and stores the callback in the session and in SessionHolder.
 * The nested receiver unregisters itself on a user-match or login-status broadcast. Static helpers
 * read the installed Paytm app version and compare dotted version strings.
 */
package app.payment4;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.paytm.pgsdk.PaytmPGActivity;

import java.util.HashMap;

import app.paytm.PaytmWebCallback;
import gateway.PaymentRequest;
import broadcast.LocalBroadcasts;

public final class PaymentLauncher2 {
    public boolean autoStart;
    public PaymentCallback callback;
    /**
     * startPayment copies this into the session, and it reaches the activity as the
     * IS_ENABLE_ASSIST extra; the constructor sets it true.
     */
    public boolean assistEnabled;
    public PaymentRequest request;
    /**
     * The receiver unregisters this exact instance, so this is the instance that must be
     * registered for the broadcasts.
     */
    public final LoginStatusReceiver loginReceiver = new LoginStatusReceiver();

    class LoginStatusReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("user_match_result_action".equals(intent.getAction())) {
                // Unregistering on the first matching broadcast means each registration handles
                // one user-match or login-status answer, while any other action leaves it
                // registered.
                LocalBroadcasts.getInstance(context.getApplicationContext()).unregisterReceiver(loginReceiver);
                intent.getBooleanExtra("user_matches", false);
                return;
            } else if ("user_login_status_action".equalsIgnoreCase(intent.getAction())) {
                LocalBroadcasts.getInstance(context.getApplicationContext()).unregisterReceiver(loginReceiver);
                if (!intent.getBooleanExtra("feature_available_in_app", false)) {
                    return;
                }
                intent.getBooleanExtra("user_logged_in", false);
                return;
            } else {
                return;
            }
        }
    }

    public PaymentLauncher2(PaymentRequest paymentRequest, PaymentCallback paytmWebCallback) {
        this.callback = paytmWebCallback;
        this.request = paymentRequest;
        this.autoStart = true;
        this.assistEnabled = true;
    }

    /**
     * Returns the versionName of the installed package, or null after reporting under "AppInvoke"
     * when getPackageInfo throws, as it does when the package is absent.
     */
    public static String getPaytmAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo("net.one97.paytm", 0).versionName;
        } catch (Exception e) {
            ErrorReporter.getInstance().report("AppInvoke", e.getMessage());
            PaymentUtils.log("Paytm app not installed");
            return null;
        }
    }

    // Compares dotted version strings part by part; returns 1 if either is empty.
    public static int compareVersions(String version, String otherVersion) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(otherVersion)) {
            return 1;
        }
        String[] parts = version.split("\\.");
        String[] otherParts = otherVersion.split("\\.");
        int i = 0;
        // Parts that match are compared as text ignoring case, and the first differing part is
        // compared as an integer, so "8.2.1" against "8.10" stops at index 1 and gives -1 because
        // 2 < 10.
        while (i < parts.length && i < otherParts.length && parts[i].equalsIgnoreCase(otherParts[i])) {
            i++;
        }
        // When one string runs out with all shared parts equal, the longer one is greater: "8.2"
        // against "8.2.1" gives signum(2 - 3) = -1, and equal strings give 0.
        if (i >= parts.length || i >= otherParts.length) {
            return Integer.signum(parts.length - otherParts.length);
        }
        // A differing part that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException to the caller.
        return Integer.signum(Integer.valueOf(parts[i]).compareTo(Integer.valueOf(otherParts[i])));
    }

    public final void startPayment(final Context context) {
        PaymentRequest paymentRequest = this.request;
        PaymentSession instance;
        synchronized (PaymentSession.class) {
            String orderId = (String) ((HashMap) paymentRequest.params).get("ORDER_ID");
            String mid = (String) ((HashMap) paymentRequest.params).get("MID");
            instance = PaymentSession.getInstance();
            instance.url = "https://securegw.paytm.in/theia/api/v1/showPaymentPage" + "?mid=" + mid + "&orderId=" + orderId;
            SessionHolder.getInstance();
        }
        paymentRequest = this.request;
        synchronized (instance) {
            instance.request = paymentRequest;
            if ((HashMap) instance.request.params != null) {
                instance.mid = (String) ((HashMap) instance.request.params).get("MID");
                instance.orderId = (String) ((HashMap) instance.request.params).get("ORDER_ID");
                instance.txnToken = (String) ((HashMap) instance.request.params).get("TXN_TOKEN");
            }
        }
        instance.assistEnabled = assistEnabled;
        PaymentCallback paymentCallback = this.callback;
        synchronized (instance) {
            Intent intent;
            try {
                PaymentSession.initialize(context);
                if (PaymentUtils.isNetworkAvailable(context)) {
                    // While running is set, a second call only logs, so it neither replaces the
                    // callback nor starts another activity.
                    if (!instance.running) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mid", instance.mid);
                        bundle.putString("orderId", instance.orderId);
                        bundle.putString("txnToken", instance.txnToken);
                        PaymentUtils.log("Starting the Service...");
                        intent = new Intent(context, PaytmPGActivity.class);
                        intent.putExtra("mid", instance.mid);
                        intent.putExtra("orderId", instance.orderId);
                        intent.putExtra("Parameters", bundle);
                        intent.putExtra("HIDE_HEADER", true);
                        intent.putExtra("IS_ENABLE_ASSIST", instance.assistEnabled);
                        // The running flag and the callback are stored before startActivity, and
                        // if the launch throws, the catch block calls reset().
                        instance.running = true;
                        instance.callback = paymentCallback;
                        SessionHolder.getInstance().payload = paymentCallback;
                        ((Activity) context).startActivity(intent);
                        PaymentUtils.log("Service Started.");
                    } else {
                        PaymentUtils.log("Service is already running.");
                    }
                } else {
                    // Without a network no activity starts: the session is reset, and the
                    // callback, which must be a PaytmWebCallback, gets RESPCODE "1" and RESPMSG
                    // "networkNotAvailable".
                    instance.reset();
                    PaytmWebCallback webCallback = (PaytmWebCallback) paymentCallback;
                    Bundle result = new Bundle();
                    result.putString("RESPCODE", "1");
                    result.putString("RESPMSG", "networkNotAvailable");
                    webCallback.onWebSuccess(result);
                }
            } catch (Exception e) {
                // Any failure in this block, including PaymentSession.initialize or a cast, is
                // reported under "Redirection", resets the session and is logged rather than
                // thrown.
                ErrorReporter.getInstance().report("Redirection", e.getMessage());
                instance.reset();
                PaymentUtils.logException(e);
            }
        }
    }
}
