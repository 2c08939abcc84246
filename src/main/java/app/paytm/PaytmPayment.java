/*
 * Runs a wallet recharge through Paytm in stages: startPayment asks the server to create an order,
 * and startPaytmPayment, reached through the PaytmView interface, opens either the installed Paytm
 * app or the web flow. The app's answer arrives in onActivityResult and the web answer through
 * PaytmWebCallback, and both go through onPaytmResult. Each launched order is recorded in
 * pendingOrders and polled on the main-looper handler until onPaytmSuccess or onPaytmFailed
 * settles it. The processing flag is set when the creation request is queued and cleared by the
 * result and failure paths, so a second payment cannot start while one is in flight.
 */
package app.paytm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import app.payment4.ErrorReporter;
import app.payment4.PaymentCallback;
import app.payment4.PaymentLauncher2;
import app.payment4.PaymentUtils;

import bundles.BundleFactory;

import camera.CameraHolder;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;

import gateway.PaymentRequest;

import java.util.HashMap;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import app.payment2.PaytmOrderHelper;

import org.json.JSONObject;

import payment.PaytmCreateCallback;
import payment.PaytmPresenter;
import payment.PaytmView;

import api.model.RechargeOption;

import rewards.Coupon;

import format.CurrencyFormatter;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;

public final class PaytmPayment implements PaytmView {

    /**
     * Lazily created shared instance. The flow reads activity and fragmentManager from public
     * fields, so they need to be set before startPayment, which does nothing unless activity is
     * alive.
     */
    public static PaytmPayment instance = null;

    /**
     * Server value derived from startPayment's method argument: 6 gives "1", 7 gives "2", anything
     * else "0".
     */
    public String paymentMode = "0";
    /**
     * Set once an order-creation request is queued and cleared by the token, result, success and
     * final-failure paths; startPayment refuses to run while it is true.
     */
    public boolean processing = false;
    /**
     * The returnCode of the launched order; it also serves as the Message what of its status
     * checks, so onPaytmResult can cancel and rerun them.
     */
    public int requestId;

    public Activity activity;
    public PaytmPresenter callbackHandler = new PaytmPresenter(this);
    // payment id -> order id of the orders still being checked
    public HashMap<String, String> pendingOrders = new HashMap<>();
    /**
     * Bound to the main looper, so status checks run on the main thread whichever thread schedules
     * them.
     */
    public PaymentHandler handler = new PaymentHandler(Looper.getMainLooper());
    // current recharge item
    public RechargeOption rechargeItem;
    // current using coupon
    public Coupon coupon;
    public String source;
    public String orderId;
    public FragmentManager fragmentManager;

    /**
     * Double-checked creation under the class lock, so concurrent first calls share one instance.
     */
    public static PaytmPayment getInstance() {
        if (instance == null) {
            synchronized (PaytmPayment.class) {
                if (instance == null) {
                    instance = new PaytmPayment();
                }
            }
        }

        return instance;
    }

    /**
     * Runs scheduled status checks. In each message, what is the payment id, arg1 the retry count
     * and obj the order id.
     */
    public final class PaymentHandler extends Handler {
        PaymentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any other queued check for the same payment id, so at most one poll chain runs
            // per order even if two were scheduled.
            handler.removeMessages(msg.what);
            // Only positive ids are checked, so the negated ids that removeOrder keeps never
            // trigger a check.
            if (msg.what > 0) {
                String orderId = (String) msg.obj;
                if (callbackHandler != null && !TextUtils.isEmpty(orderId)) {
                    callbackHandler.checkOrderStatus(msg.arg1, msg.what, orderId);
                }
                LogUtils.writeLogLine(new StringBuilder("live pay, paytm = ").append(msg.what).append(" order = ")
                        .append(orderId).append("  num= ").append(msg.arg1).toString());
            }
        }
    }

    // start paytm transaction
    public final void startPayment(RechargeOption item, Coupon coupon, String source, int method, String consultOrderId, String name) {
        if (!processing && AppUtils.isActivityAlive(activity)) {
            this.coupon = coupon;
            this.source = source;
            if (method == 6) {
                paymentMode = "1";
            } else if (method == 7) {
                paymentMode = "2";
            } else {
                paymentMode = "0";
            }

            // A null item sends no request and leaves processing false, though the coupon, source
            // and payment mode are still stored.
            if (item != null) {
                // create paytm order on server
                final String uuid;
                // With no coupon, an empty uuid is sent.
                if (coupon != null) {
                    uuid = coupon.uuid;
                } else {
                    uuid = "";
                }
                this.rechargeItem = item;
                PaytmPresenter ph = callbackHandler;
                String unitId = item.id;
                String payMode = paymentMode;
                LogUtils.writeLogLine("live pay, paytm unit id = " + unitId + " uuid = " + uuid);
                HashMap params = new HashMap<>();
                params.put("set_meal_id", unitId);
                params.put("coupon_uuid", uuid != null ? uuid : "");
                params.put("payment_mode", payMode);
                if (!TextUtils.isEmpty(consultOrderId)) {
                    params.put("consult_order_id", consultOrderId);
                }
                params.put("name", name);
                ApiClient.enqueue(ApiClient.buildRequest("/Paytmv2/create_order_initiate_transaction", params),
                        new PaytmCreateCallback(ph));
                // Set after queuing, so a repeated tap before the server answers is stopped by the
                // guard above.
                processing = true;
            }
        }
    }

    @Override
    public void onPaytmTokenResult(final boolean return授权) {
        // Order creation failed: this unlocks the flow, closes the dialog and shows one of two
        // messages chosen by the flag.
        processing = false;
        // close the payment dialog
        CameraHolder.closePaymentDialog(activity);
        // tell the user
        if (return授权) {
            ToastUtil.show(R.string.wallet_pay_fail_text);
        } else {
            ToastUtil.show(R.string.wallet_pay_fail_dialog_text);
        }
        Analytics.trackEvent(null, "payment_order_paytm_fail");
    }

    @Override
    public void onPaytmSuccess(final int requestCode, final String uuid, final String orderId) {
        LogUtils.writeLogLine("live pay, paytm =  order = " + orderId);
        // PaytmSuccessTask clears the flow state and shows success only when removeOrder still
        // finds this order, so a success reported twice is shown once.
        BackgroundExecutor.getExecutor().execute(new PaytmSuccessTask(this, requestCode, orderId, uuid));
    }

    @Override
    public void onPaytmFailed(int code, int retryCount, int requestCode, String orderId, String msg) {
        // Codes 8 and 10 end the order at once: it is deleted without keeping a negated copy,
        // queued checks are cancelled and the failure is shown with the code.
        if (code == 8 || code == 10) {
            processing = false;
            removeOrder(requestCode, orderId, true);
            handler.removeMessages(requestCode);
            setPaymentOrderId("");
            CameraHolder.showRechargeFailure(activity, orderId, rechargeItem, msg, code);
            return;
        }
        // stop check, fail
        if (TextUtils.isEmpty(orderId) || callbackHandler == null) {
            processing = false;
            Analytics.trackEvent(null, "payment_recharge_paytm_fail");
            setPaymentOrderId("");
            CameraHolder.showRechargeFailure(activity, orderId, rechargeItem, "", -1);
            return;
        }
        // check the order again
        if (PaytmOrderHelper.pendingCount <= 0) {
            PaytmOrderHelper.pendingCount = PrefsHelper.getInt("recharge_check_times");
        }
        if (PaytmOrderHelper.pendingCount <= 0) {
            PaytmOrderHelper.pendingCount = 30;
        }
        // With the limit at 30, a report carrying retryCount 29 schedules one more check carrying
        // 30 five seconds later, and a report carrying 30 ends polling.
        if (retryCount < PaytmOrderHelper.pendingCount) {
            // An order no longer in pendingOrders, for example one already settled, gets no
            // further check.
            if (pendingOrders != null && pendingOrders.containsKey(String.valueOf(requestCode))) {
                // delay some time to check the order status again
                Message m = new Message();
                m.what = requestCode;
                m.arg1 = retryCount + 1;
                m.obj = orderId;
                handler.sendMessageDelayed(m, 5000);
            }
        } else {
            // Limit reached: the order is kept under its negated id rather than deleted, and the
            // flow is unlocked.
            removeOrder(requestCode, orderId, false);
            processing = false;
            setPaymentOrderId("");
        }
    }

    /**
     * Mirrors the current order id onto a live PaymentActivity; the end paths pass "" to clear it.
     */
    public void setPaymentOrderId(String orderId) {
        if (AppUtils.isActivityAlive(activity) && (activity instanceof PaymentActivity)) {
            ((PaymentActivity) activity).paytmOrderId = orderId;
        }
    }

    /**
     * Receives the created order, records its id and returnCode, launches the payment, then
     * registers the order and schedules polling.
     */
    @Override
    public void startPaytmPayment(int returnCode, String orderId, String cusId, String token) {
        Bundle b = CameraHolder.buildPaymentBundle(coupon, source);
        b.putString("order_id", orderId);
        b.putString("fb_currency", "INR");
        Analytics.trackEvent(b, "payment_order_paytm_success");
        Analytics.trackConversionEvent(b, "pay_order_create_succ");
        // onActivityResult and onPaytmResult read both of these fields later.
        this.orderId = orderId;
        this.requestId = returnCode;

        String callbackUrl = CurrencyFormatter.concat("https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=", orderId);

        PaymentRequest request = new PaymentRequest(orderId, cusId, token, callbackUrl);
        PaymentCallback callback = new PaytmWebCallback(this, orderId);
        PaymentLauncher2 paymentLauncher = new PaymentLauncher2(request, callback);
        paymentLauncher.autoStart = true;
        if (AppUtils.isActivityAlive(activity)) {
            try {
                Activity currentActivity = activity;
                ErrorReporter.getInstance().logEvent("SDK_initialized", "",
                        ErrorReporter.getInstance().describeRequest(paymentLauncher.request));
                String version = PaymentLauncher2.getPaytmAppVersion(currentActivity);
                // The web flow is used when the app is missing or its version compares below
                // "0.0.0".
                if (!PaymentUtils.isPaytmInstalled(currentActivity) || !paymentLauncher.autoStart
                        || PaymentLauncher2.compareVersions(version, "0.0.0") < 0) {
                    // the Paytm app can't take the payment, use the web flow
                    ErrorReporter.getInstance().logStatus("Paytm_App_invoke", "AppInvoke", "status", "fail");
                    ErrorReporter.getInstance().logEvent("webview-bridge", "Redirection",
                            ErrorReporter.getInstance().describeRequest(paymentLauncher.request));
                    paymentLauncher.startPayment(currentActivity);
                } else {
                    Intent intent = new Intent();
                    Bundle bill = new Bundle();
                    HashMap params = (HashMap) paymentLauncher.request.params;
                    Object amountObject = params.get("TXN_AMOUNT");
                    String amount = (String) amountObject;
                    // A malformed amount is logged and sent as 0.0.
                    double amountValue = 0.0;
                    try {
                        amountValue = Double.parseDouble(amount);
                    } catch (NumberFormatException e) {
                        ErrorReporter.getInstance().logError("AppInvoke", e.getMessage());
                    }
                    bill.putBoolean("nativeSdkEnabled", true);
                    bill.putString("orderid", (String) params.get("ORDER_ID"));
                    bill.putString("txnToken", (String) params.get("TXN_TOKEN"));
                    bill.putString("mid", (String) params.get("MID"));
                    bill.putDouble("nativeSdkForMerchantAmount", amountValue);
                    String appVersion = PaymentLauncher2.getPaytmAppVersion(currentActivity);
                    ErrorReporter.getInstance().logEvent("app-invoke-bridge", "AppInvoke",
                            ErrorReporter.getInstance().describeRequest(paymentLauncher.request));
                    try {
                        // older Paytm apps are opened through their splash screen
                        if (PaymentLauncher2.compareVersions(appVersion, "8.6.0") < 0) {
                            intent.setComponent(new ComponentName("net.one97.paytm",
                                    "net.one97.paytm.AJRJarvisSplash"));
                        } else {
                            // Newer app versions also receive the order id, token, mid and amount
                            // directly as intent extras, in addition to the bill bundle.
                            intent.setComponent(new ComponentName("net.one97.paytm",
                                    "net.one97.paytm.AJRRechargePaymentActivity"));
                            intent.putExtra("enable_paytm_invoke", true);
                            intent.putExtra("paytm_invoke", true);
                            intent.putExtra("price", amount);
                            intent.putExtra("nativeSdkEnabled", true);
                            intent.putExtra("orderid", (String) params.get("ORDER_ID"));
                            intent.putExtra("txnToken", (String) params.get("TXN_TOKEN"));
                            intent.putExtra("mid", (String) params.get("MID"));
                            intent.addFlags(134217728);
                        }
                        intent.putExtra("isFromAIO", true);
                        intent.putExtra("paymentmode", 2);
                        intent.putExtra("bill", bill);
                        intent.putExtra("isFromAIO", true);
                        ErrorReporter.getInstance().logStatus("Paytm_App_invoke", "AppInvoke", "status", "success");
                        // Request code 1007 is the value onActivityResult checks for.
                        currentActivity.startActivityForResult(intent, 1007);
                    } catch (Exception e) {
                        ErrorReporter.getInstance().logStatus("Paytm_App_invoke", "AppInvoke", "status", "fail");
                        paymentLauncher.startPayment(currentActivity);
                    }
                }
            } catch (Exception e) {
                Analytics.trackException("paytm_start_catch_exp", e.toString());
            }
        }

        if (pendingOrders == null) {
            pendingOrders = new HashMap<>();
        }

        // A returnCode that is already present keeps its first order id.
        if (!pendingOrders.containsKey(String.valueOf(returnCode))) {
            // add this order to the pending list
            pendingOrders.put(String.valueOf(returnCode), orderId);
        }
        Bundle bundle = BundleFactory.withString("order_id", orderId);
        bundle.putString("payment_id", returnCode + "");
        Analytics.trackDevEvent(bundle, "paytm_save_order_dev");
        PaytmOrderHelper.savePendingOrders();
        Message m = new Message();
        m.what = returnCode;
        m.arg1 = 0;
        m.obj = orderId;
        // The first status check comes 30 seconds after launch with retry count 0; later retries
        // from onPaytmFailed come every 5 seconds.
        handler.sendMessageDelayed(m, 30 * 1000);

        setPaymentOrderId(orderId);
    }

    /**
     * Returns true only when id num was mapped to exactly this orderId, so only the first caller
     * for an order gets true; a second call, an unknown id or a null map gives false. With delete
     * false and num positive, orderId is kept under -num, which the handler never polls.
     */
    public final boolean removeOrder(int num, String orderId, boolean delete) {
        String s = "";
        if (pendingOrders != null) {
            s = pendingOrders.remove(String.valueOf(num));
            if (!delete && num > 0) {
                // keep the finished order under the negated id
                pendingOrders.put(String.valueOf(-num), orderId);
            }
            PaytmOrderHelper.savePendingOrders();
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            bundle.putString("payment_id", num + "");
            Analytics.trackDevEvent(bundle, "paytm_remove_order_dev");
        }
        return !TextUtils.isEmpty(s) && TextUtils.equals(s, orderId);
    }

    /* result of the payment in the Paytm app */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This dev event is sent for every request code, before the 1007 check.
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        Analytics.trackDevEvent(bundle, "paytm_app_success_dev");
        if (requestCode == 1007) {
            if (data != null) {
                String error = data.getStringExtra("nativeSdkForMerchantMessage");
                if (TextUtils.isEmpty(error)) {
                    // the transaction result comes back as JSON in the "response" extra
                    String response = data.getStringExtra("response");
                    try {
                        JSONObject object = new JSONObject(response);
                        String RESPCODE = object.getString("RESPCODE");
                        String RESPMSG = object.getString("RESPMSG");
                        onPaytmResult(RESPCODE, RESPMSG);
                    } catch (Exception e) {
                        onPaytmFail(9, error, orderId);
                    }
                } else {
                    onPaytmFail(9, error, orderId);
                    if (error.contains("onBackPressedCancelTransaction")) {
                        onPaytmResult("11", "onBackPressedCancelTransaction");
                    }
                }
            } else {
                onPaytmFail(8, "data=null", orderId);
            }
        }
    }

    /**
     * Replaces the queued check with an immediate one at retry count 0, so the order's outcome
     * comes from the status check rather than from the returned code. The code only selects the
     * analytics error type: 1 for "01" and 10 for anything else.
     */
    public final void onPaytmResult(String code, String msg) {
        Bundle b = CameraHolder.buildPaymentBundle(coupon, source);
        b.putString("order_id", orderId);
        Analytics.trackEvent(b, "payment_paytm_success");
        handler.removeMessages(requestId);
        LogUtils.writeLogLine("live pay, paytm = " + requestId + " order = " + orderId + "  num= 0");
        callbackHandler.checkOrderStatus(0, requestId, orderId);
        LogUtils.writeLogLine("live pay, paytm = " + msg);
        if (TextUtils.equals("01", code)) {
            onPaytmFail(1, CurrencyFormatter.concat(code, msg), orderId);
        } else {
            onPaytmFail(10, CurrencyFormatter.concat(code, msg), orderId);
        }
    }

    /**
     * Handles analytics and UI reset only: it closes the dialog and unlocks the flow, but leaves
     * pendingOrders and queued checks to the status-check path.
     */
    public void onPaytmFail(int num, String message, String orderId) {
        CameraHolder.closePaymentDialog(activity);
        processing = false;

        Bundle b = CameraHolder.buildPaymentBundle(coupon, source);
        b.putInt("error_type", num);
        if (!TextUtils.isEmpty(message)) {
            b.putString("error_reason", message);
            LogUtils.writeLogLine("paytm" + message);
        }
        b.putString("order_id", orderId);
        Analytics.trackEvent(b, "payment_paytm_fail");
        RechargeOption item = rechargeItem;
        // When no recharge item is set, recharge_money is left out.
        if (item != null) {
            double amount = item.getAmountValue();
            b.putDouble("recharge_money", amount);
        }
        Analytics.trackConversionEvent(b, "payment_fail");
    }
}
