/*
 * Drives a Razorpay checkout for a recharge option. createRechargeOrder posts the meal id and
 * coupon to the server. The result reaches this object as a RazorpayView, through
 * startRazorpayPayment, which opens Checkout with the returned order id, or through
 * onRazorpayCreateResult on failure. The checkout outcome arrives at onPaymentSuccess, which sends
 * the signature for server verification, or at onPaymentError. The caller must set activity (and
 * fragmentManager) first, since every step checks the activity, and the pending order id is
 * mirrored into PaymentActivity.paytmOrderId.
 */
package com.ev.live.payment.razor;

import app.util.CommonUtils;

import app.util2.AppUtils;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.widget.StatusLogger;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import api.model.RechargeOption;

import app.dispatch.DispatchObserver;
import app.payment.PaymentOrder;
import app.util5.ApiClient;
import app.live.util.LogUtils;
import events.LiveEventBus;
import rewards.Coupon;

import com.bumptech.glide.manager.UserAccount;
import com.ev.live.R;
import com.ev.live.VisionApplication;
import com.ev.live.payment.PaymentActivity;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import appcontext.AppContextHolder;
import camera.CameraHolder;

import java.util.HashMap;

import org.json.JSONObject;

import payment.RazorpayCreateCallback;
import payment.RazorpayPresenter;
import payment.RazorpayVerifyCallback;
import payment.RazorpayView;

public class RazorPaySdk implements RazorpayView {

    public Activity activity;
    public RechargeOption rechargeInfo;
    public Coupon coupon;
    public String source;
    public FragmentManager fragmentManager;
    public RazorpayPresenter presenter;
    /**
     * Set only after an order request is queued. It is cleared on create failure, on a Checkout
     * exception, on verified success, on payment error, and on a failed payment when there is no
     * presenter. While it is true, createRechargeOrder does nothing.
     */
    public boolean paymentInProgress = false;
    /**
     * Only a payType of 1 with a logged-in user gets contact prefill in the Checkout options.
     */
    public int payType = 1;
    /**
     * Bound to the main looper and used to re-run verification five seconds after a reported
     * failure.
     */
    public PaymentHandler handler = new PaymentHandler();

    public static RazorPaySdk instance;

    public RazorPaySdk() {

        presenter = new RazorpayPresenter(this);

        // observeForever keeps the observer attached regardless of any lifecycle, and preload
        // prepares Checkout before the first open.
        LiveEventBus.getInstance().eventLiveData.observeForever(new DispatchObserver(this, 4));

        Checkout.preload(VisionApplication.instance);
    }

    @Override
    public final void onRazorpayCreateResult(boolean vipLessonOrCounselor) {
        // Both branches drop the in-progress flag so the user can retry; the boolean only selects
        // which failure toast is shown.
        paymentInProgress = false;
        StatusLogger.log(new StringBuilder("live pay process = "), paymentInProgress);
        if (vipLessonOrCounselor) {
            ToastUtil.show(R.string.wallet_pay_fail_text);
        } else {
            ToastUtil.show(R.string.wallet_pay_fail_dialog_text);
        }
        Analytics.logEvent(null, "payment_order_fail");
    }

    public final void createRechargeOrder(RechargeOption rechargeNumberSelect, Coupon coupon, String lessonDetailPage, int payType, String recommendCounselorOrderID, String name) {
        if (paymentInProgress || !AppUtils.isActivityAlive(activity)) {
            return;
        }
        this.payType = payType;
        this.coupon = coupon;
        source = lessonDetailPage;
        // The option is cleared first so an earlier order's option never leaks into this one. With
        // a null option, no request is sent and the flag stays false.
        rechargeInfo = null;

        if (rechargeNumberSelect != null) {
            // A missing coupon and a coupon with a null uuid both end up as an empty coupon_uuid.
            String couponUuid = coupon != null ? coupon.uuid : "";
            rechargeInfo = rechargeNumberSelect;
            HashMap params = new HashMap<>();
            params.put("set_meal_id", rechargeNumberSelect.id);
            params.put("coupon_uuid", couponUuid != null ? couponUuid : "");
            if (!TextUtils.isEmpty(recommendCounselorOrderID)) {
                params.put("consult_order_id", recommendCounselorOrderID);
            }
            params.put("name", name);
            ApiClient.enqueue(ApiClient.buildRequest("/Razorpay/create_razorpay_order", params), new RazorpayCreateCallback(presenter));
            // The flag is raised only when a request was actually queued.
            paymentInProgress = true;
        }
    }

    @Override
    public final void startRazorpayPayment(String orderId) {
        // start razorpay payment
        StatusLogger.log(new StringBuilder("live pay onRazorCreateSucc = "), paymentInProgress);
        // The order-created event is logged before the liveness check, so it is recorded even when
        // the activity has gone.
        Bundle eventParams = CameraHolder.buildEventParams(coupon, source);
        eventParams.putString("order_id", orderId);

        Analytics.logKeyEvent(eventParams, "pay_order_create_succ");

        if (!AppUtils.isActivityAlive(activity)) {
            return;
        }
        // The order id is stored on PaymentActivity before Checkout opens, so the activity knows
        // which order is pending.
        setPendingResult(orderId);
        final Checkout checkout = new Checkout();
        checkout.setImage(R.drawable.razor_show_logo);
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Astrova");
            options.put("description", "Your master is waiting for you!");
            options.put("currency", CameraHolder.getCurrency());
            options.put("order_id", orderId);
            options.put("remember_customer", true);

            // The email falls back from the saved Razorpay email to the per-user login email. The
            // phone falls back from the saved Razorpay phone to the cached number, then to the
            // stored phone. Prefill is sent only when both are found; for example, an email with
            // no phone anywhere sends no prefill at all.
            if (payType == 1 && UserAccount.isLoggedIn()) {
                String email = PrefsHelper.getString("sp_razor_email");
                String phone = PrefsHelper.getString("sp_razor_phone");

                if (TextUtils.isEmpty(email)) {
                    email = PrefsHelper.getString("USER_LOGIN_EMAIL__" + UserAccount.getUUID());
                }

                if (TextUtils.isEmpty(phone)) {
                    phone = CommonUtils.INSTANCE.getCachedPhoneNumber();
                    if (TextUtils.isEmpty(phone)) {
                        phone = PrefsHelper.getString("user_phone_num");
                    }
                }

                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
                    JSONObject preFill = new JSONObject();
                    preFill.put("contact", phone);
                    preFill.put("email", email);
                    preFill.put("method", "upi");
                    options.put("prefill", preFill);
                }
            }
            checkout.open(activity, options);
        } catch (Exception e) {
            LogUtils.writeLogLine("razor error = " + e.getMessage());
            // Failure to build or open Checkout resets the flag and the pending id so another
            // attempt can start.
            paymentInProgress = false;
            setPendingResult("");
            e.printStackTrace();
            ToastUtil.showMessage("Error in payment: " + e.getMessage());
        }
    }

    @Override
    public final void onRazorpaySuccess(String paymentId, String orderId) {
        Analytics.logEvent(null, "payment_recharge_success");
        AppContextHolder.setPaymentId(paymentId);
        // The pending id and flag are cleared before the success flow is handed off.
        setPendingResult("");
        paymentInProgress = false;
        CameraHolder.onRechargeSuccess(activity, fragmentManager, paymentId, rechargeInfo, coupon, source, orderId);
    }

    @Override
    public final void onRazorpayFailed(String paymentId, PaymentData data) {
        Analytics.logEvent(null, "payment_recharge_fail");
        // With a presenter, the same payment id and data are re-sent to verification 5000 ms later
        // through PaymentHandler. The payment id travels in PaymentOrder.orderId and returns as
        // the first argument of onPaymentSuccess.
        if (presenter != null) {
            // verify the payment again after a delay
            Message message = new Message();
            PaymentOrder paymentOrder = new PaymentOrder();
            paymentOrder.paymentData = data;
            paymentOrder.orderId = paymentId;
            message.what = PaymentHandler.MSG_PAY_NO_DATA_FAIL;
            message.arg1 = 1;
            message.obj = paymentOrder;
            handler.sendMessageDelayed(message, 5000);
        } else {
            paymentInProgress = false;
            setPendingResult("");
            CameraHolder.onRechargeFail(activity, data.getOrderId(), rechargeInfo, "", -1);
        }
    }

    public void onPaymentError(int i, String s, PaymentData paymentData) {
        paymentInProgress = false;
        // The flag is cleared even when the activity is gone, but the error UI and events are
        // produced only while it is alive. recharge_money is included only when an option was set.
        if (AppUtils.isActivityAlive(activity)) {
            CameraHolder.handlePaymentError(activity);

            Bundle eventParams = CameraHolder.buildEventParams(coupon, source);
            eventParams.putInt("fail_code", i);
            eventParams.putString("fail_response", s);

            if (rechargeInfo != null) {
                eventParams.putDouble("recharge_money", rechargeInfo.getAmountValue());
            }
            Analytics.logEvent(eventParams, "payment_razorpay_fail");
            Analytics.logKeyEvent(eventParams, "payment_fail");
        }
    }

    /**
     * Reached both from Razorpay and from the delayed retry. It does nothing without data or a
     * presenter, and it does not clear the in-progress flag itself.
     */
    public void onPaymentSuccess(String s, PaymentData data) {
        if (data == null || presenter == null) {
            return;
        }
        String email = data.getUserEmail() != null ? data.getUserEmail() : "";
        String phone = data.getUserContact() != null ? data.getUserContact() : "";
        // Null contact fields are stored as empty strings, under the same keys
        // startRazorpayPayment reads first for prefill.
        PrefsHelper.putString("sp_razor_email", email);
        PrefsHelper.putString("sp_razor_phone", phone);
        String orderId = data.getOrderId();
        String signature = data.getSignature();
        HashMap params = new HashMap<>();
        params.put("razorpay_order_id", orderId);
        params.put("razorpay_payment_id", s);
        params.put("razorpay_signature", signature);
        params.put("email", email);
        params.put("contact", phone);
        Bundle verifyParams = new Bundle();
        verifyParams.putString("order_id", orderId);
        Analytics.logEvent(verifyParams, "razor_verify_1");
        ApiClient.execute(ApiClient.buildRequest("/Razorpay/payment_signature_verify", params), false, new RazorpayVerifyCallback(presenter, orderId, data, s));
        Bundle eventParams = CameraHolder.buildEventParams(coupon, source);
        eventParams.putString("order_id", s);
        Analytics.logEvent(eventParams, "payment_razorpay_success");
    }

    /**
     * An empty string marks no pending order. Nothing is written when the activity is not alive or
     * is not a PaymentActivity.
     */
    public final void setPendingResult(String paytmOrderId) {
        if (AppUtils.isActivityAlive(activity)) {
            if (activity instanceof PaymentActivity) {
                ((PaymentActivity) activity).paytmOrderId = paytmOrderId;
            }
        }
    }

    /**
     * Runs on the main looper, so the retried verification starts on the UI thread.
     */
    private class PaymentHandler extends Handler {
        private static final int MSG_PAY_NO_DATA_FAIL = 2;

        public PaymentHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            // Any message carrying a PaymentOrder is handled whatever its what code, and the
            // presenter is checked again at delivery time.
            if (obj instanceof PaymentOrder) {
                PaymentOrder paymentOrder = (PaymentOrder) obj;
                if (presenter != null) {
                    onPaymentSuccess(paymentOrder.orderId, paymentOrder.paymentData);
                }
            }
        }
    }
}
