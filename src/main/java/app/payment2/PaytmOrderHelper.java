/*
 * Persists, restores and acts on the pending Paytm orders held in PaytmPayment.pendingOrders, a
 * map from a payment id (a decimal integer string) to an order id. savePendingOrders writes the
 * map to preferences as JSON on the disk executor, or clears the stored entry when the map is
 * empty. resumePendingPayments reads that JSON back once per process, refills the map and asks a
 * PaytmPresenter to check each order's status. handlePayPush reacts to a push with status "1"
 * while the app is in the foreground: it finds the payment id for the pushed order and runs a
 * PaytmSuccessTask. Each path logs analytics events.
 */
package app.payment2;

import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;

import android.os.Bundle;
import android.text.TextUtils;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.VisionApplication;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.paytm.PaytmPayment;
import app.paytm.PaytmSuccessTask;

import payment.PaytmPresenter;

public final class PaytmOrderHelper {
    public static int pendingCount;
    /**
     * Set after the first logged-in call to resumePendingPayments, even when nothing was stored or
     * parsing failed, so later calls do nothing for the life of the process.
     */
    public static boolean resumeChecked;

    // Pending orders are kept per user under the key "paytm" + user id.
    public static void savePendingOrders() {
        PaytmPayment instance = PaytmPayment.getInstance();
        HashMap<String, String> pendingOrders = instance.pendingOrders;
        String saveKey = "paytm" + SessionHelper.getUserId();
        if (pendingOrders != null && pendingOrders.size() > 0) {

            // TaskDispatcher kind 0 turns the map into a JSON object string and stores it under
            // saveKey.
            BackgroundExecutor.getDisk().execute(new TaskDispatcher(0, pendingOrders, saveKey));
        } else {
            // An empty string makes resumePendingPayments skip parsing for this user.
            PrefsHelper.putString(saveKey, "");
            Analytics.track(null, "paytm_save_order_sp_dev");
        }
    }

    /**
     * Every push is logged first; an empty status then does nothing, and any status other than "1"
     * returns early.
     */
    public static void handlePayPush(String orderId, String orderStatus, String paymentId) {
        Bundle b = new Bundle();
        b.putString("order_id", orderId);
        b.putString("msg_source", orderStatus);
        b.putBoolean("is_background", VisionApplication.instance.isInBackground);
        Analytics.log(b, "pay_push_get_dev");
        try {
            if (!TextUtils.isEmpty(orderStatus)) {
                if (!TextUtils.equals("1", orderStatus)) {
                    return;
                }

                // Pushes that arrive while the app is in the background are only logged.
                if (!VisionApplication.instance.isInBackground) {
                    PaytmPayment instance = PaytmPayment.getInstance();
                    HashMap<String, String> pendingOrders = instance.pendingOrders;
                    Bundle b2 = new Bundle();
                    // is_have is added only when some pending payment maps to this order id.
                    if (pendingOrders != null && pendingOrders.size() > 0 && pendingOrders.containsValue(orderId)) {
                        b2.putString("is_have", "true");

                        // Reverse lookup from order id to payment id.
                        for (String key : pendingOrders.keySet()) {
                            if (!TextUtils.isEmpty(pendingOrders.get(key))) {
                                if (!TextUtils.equals(pendingOrders.get(key), orderId)) {
                                    continue;
                                }

                                // A key that is not a number throws NumberFormatException here;
                                // the outer catch swallows it and the success event is not logged.
                                int id = Integer.parseInt(key);

                                BackgroundExecutor.getNetwork().execute(new PaytmSuccessTask(instance, id, orderId, paymentId));
                                // Only the first payment id that matches starts a
                                // PaytmSuccessTask.
                                break;
                            }
                        }
                    }

                    // Logged for every foreground status-1 push, with or without a match.
                    b2.putString("order_id", orderId);
                    Analytics.log(b2, "pay_push_show_success_dev");
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void resumePendingPayments() {
        if (SessionHelper.isLoggedIn()) {
            if (!resumeChecked) {
                PaytmPayment payment = PaytmPayment.getInstance();
                String saveKey = "paytm" + SessionHelper.getUserId();
                String orderStr = PrefsHelper.getString(saveKey);
                Bundle b = new Bundle();
                b.putString("paytmOrderStr", orderStr);
                Analytics.track(b, "paytm_resume_check_dev");
                if (!TextUtils.isEmpty(orderStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(orderStr);
                        // The map may not exist yet, for example on a cold start; it is created so
                        // the stored orders can be merged into it.
                        if (payment.pendingOrders == null) {
                            payment.pendingOrders = new HashMap<>();
                        }

                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String paymentId = keys.next();
                            Object val = jsonObject.get(paymentId);
                            // Values that are not strings are skipped; kind 0 stores string values
                            // only.
                            if (val instanceof String) {
                                payment.pendingOrders.put(paymentId, (String) val);
                                int paymentId_int = Integer.parseInt(paymentId);
                                String orderId = (String) val;
                                // The presenter is created once and reused for every order in the
                                // loop.
                                if (payment.callbackHandler == null) {
                                    payment.callbackHandler = new PaytmPresenter(payment);
                                }

                                // Any queued handler message for this payment id is removed before
                                // a new status check starts.
                                payment.handler.removeMessages(paymentId_int);
                                // Negative payment ids pass 30 as the first argument to
                                // checkOrderStatus, and other ids pass 0.
                                if (paymentId_int < 0) {
                                    payment.callbackHandler.checkOrderStatus(30, paymentId_int, orderId);
                                } else {
                                    payment.callbackHandler.checkOrderStatus(0, paymentId_int, orderId);
                                }

                                Bundle b2 = new Bundle();
                                b2.putString("order_id", (String) val);
                                b2.putString("payment_id", paymentId);
                                Analytics.track(b2, "paytm_resume_check_now_dev");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // If the JSON fails to parse partway through, the orders already added stay in the
                // map.
                resumeChecked = true;
            }
        }
    }
}
