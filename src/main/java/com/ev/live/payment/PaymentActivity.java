/*
 * Runs the wallet recharge screen. It loads recharge packages and payment channels through
 * RechargePresenter, lets the user pick a unit, a coupon and a channel, then sends the order to
 * the matching provider: Paytm, Razorpay, PayPal, Stripe, PhonePe or HitPay. Choices live in
 * shared fields (selectedUnit, selectedCoupon, selectedAmount, payChannel, payChannelKey) that the
 * click handlers, showRechargeData, refreshUnitList and onPay all read and write. The expected
 * order is onCreate, then the presenter calling showRechargeData, then unit and channel selection,
 * then the recharge button, the confirm dialog and onPay. Provider results come back through
 * onActivityResult, onNewIntent deep links, Razorpay callbacks or onResume.
 */
package com.ev.live.payment;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import text.StringUtils;

import analytics.Analytics;

import app.guide.GuideDismissListener;

import com.ev.live.widget.GuideView;

import app.live.fragments.BaseLiveFragment;
import app.live.fragments.FloatActivityFilter;

import api.model.ItemList;
import api.model.PageData;
import api.model.RechargeOption;
import api.model.ServiceNote;

import com.ev.live.R;
import com.ev.live.payment.helper.PaymentGuideHelper;
import com.ev.live.payment.hitpay.HitPaySdk;
import com.ev.live.payment.paypal.PayPal_CCT;
import com.ev.live.payment.phonepe.PhonePeSdk;
import com.ev.live.payment.phonepe.choose.UPIAppChooseDialog;
import com.ev.live.payment.razor.RazorPaySdk;
import com.ev.live.payment.widget.CouponEnterView;
import com.ev.live.payment.widget.PayItemView;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.ui.coupon.CouponActivity;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import share2.ShareUtils;

import app.norveria.callback.MultiTaskRunnable;
import app.norveria.callback.PayPalOrderCallback;
import app.norveria.callback.PaymentDialogListener;

import app.payment3.UnitAdapter;

import app.birth.CommonUtils;

import app.paytm.PaytmPayment;

import app.prefs.HooahPrefs;

import app.ui.ConfirmDialog;

import events.LiveEventBus;

import app.payment.PaymentOrder;

import live.payment2.PaymentOrderCallback;

import androidx.core.app.BundleCompat;

import camera.CameraHolder;

import live.payment.PayGstDialog;

import live.recharge.RechargeConfig;
import live.recharge.RechargePlan;

import payment.RechargeChargeCallback;
import payment.RechargePresenter;
import payment.RechargeView;

import transcode.ResourcesTranscoder;

import strings.StringUtil;

import rewards.Coupon;

import browser.CustomTabIntentBuilder;

/**
 * Implements the listener interfaces itself, so the presenter, unit adapter, confirm dialog, pay
 * item views and Razorpay checkout all report back into this one activity and its shared selection
 * fields.
 */
public class PaymentActivity extends PendingSchemeActivity implements View.OnClickListener, PaymentResultWithDataListener,
        RechargeView, UnitAdapter.UnitSelectionListener, PayGstDialog.PayListener, PayItemView.OnPayClickListener {

    public static final int DEFAULT_FLAG = 0;

    public RechargePresenter payPresenter;
    public View listEmptyView;
    public TextView walletRemainView;
    public TextView gstTextView;
    public TextView securePromiseView;
    public TextView securePromiseNewWayView;
    public TextView activityTipView;

    public RecyclerView unitRecyclerView;

    public UnitAdapter payUnitAdapter;
    public GridLayoutManager gridLayoutManager;
    public LinearLayoutManager linearLayoutManager;

    /**
     * Amount returned by the selected PayItemView's markSelected; it is 0 when no channel is
     * selected and is passed to the confirm dialog in showPayConfirm.
     */
    public double selectedAmount;
    /**
     * Starts as an empty placeholder so the null checks pass before data arrives; the id checks in
     * onClick and showPayConfirm stop payment until a real unit is chosen.
     */
    public RechargeOption selectedUnit = new RechargeOption();
    /**
     * Channel configuration taken from PageData.priceInfo; its plans list decides which
     * PayItemViews showRechargeData adds.
     */
    public RechargeConfig payChannelInfo;
    public ArrayList unitList;
    public ArrayList couponList;
    public Coupon selectedCoupon;

    public TextView specialExplainView;

    public CouponEnterView couponEnterView;
    public TextView couponCodeView;

    public PaytmPayment onlinePayManager;
    public PayPal_CCT payPalCct;
    public PhonePeSdk phonePeSdk;
    public HitPaySdk hitPaySdk;
    public PayGstDialog payConfirmDialog;

    /**
     * Taken from PageData.amount in showRechargeData and handed to the unit adapter on every
     * setItems call.
     */
    public double extraFee;
    public LinearLayout payWayLayout;
    /**
     * Active channel code. showRechargeData uses 1 paytm, 2 razorpay, 3 paypal, 4 stripe, 5 or 6
     * upi, 7 postpaid, 8 phonepe and 9 hitpay, and 10 while nothing is selected.
     */
    public int payChannel = 1;
    /**
     * Name of the plan that set payChannel; it goes to each provider request as the "name" field
     * or its equivalent.
     */
    public String payChannelKey = "";
    public String paySource = "";
    /**
     * Coupon uuid to preselect; it comes from the launching intent or from a coupon screen result,
     * and refreshUnitList matches it against couponList.
     */
    public String outCouponUuid;
    public View walletRechargeButton;
    /**
     * 2 or 1 after onCreate normalizes it; it is sent to loadRechargePackages, and the coupon
     * guide is shown only for type 1.
     */
    public int payType = 1;
    /**
     * Consult order id from the intent; when set, it is attached to every provider order request.
     */
    public String orderId;
    /**
     * When non-empty, onResume logs a resume-time analytics event carrying this id.
     */
    public String paytmOrderId = "";

    /**
     * Set from PageData.enabled. When true the channel list is hidden and onPay sends one fixed
     * order request instead of dispatching by channel.
     */
    public boolean isDeferredOrder = false;

    public ConfirmDialog postPaidHintDialog;

    /**
     * Checked in onResume after returning from the payment flow.
     */
    public boolean awaitingPayResult = false;
    /**
     * Time in milliseconds when the deferred order was sent, or -1 when none is pending; onResume
     * uses it to decide whether to show the "success soon" toast.
     */
    public long payStartTime = -1L;

    /**
     * Opens this screen with request code 1000 and records the source as extra_pay_source. When a
     * fragment is given, the result goes to that fragment's onActivityResult rather than the
     * activity's.
     */
    public static void startPayment(Activity activity, BaseLiveFragment fragment, String source, Bundle extras) {
        if (AppContextHolder.isActivityInvalid(activity)) {
            return;
        }
        // The payment_enter event is logged before the intent is built, so it is recorded even if
        // neither fragment nor activity can launch.
        Bundle analyticsParams = new Bundle();
        analyticsParams.putString("source", source);
        Analytics.logEventWithParams(analyticsParams, "payment_enter");

        Intent intent = new Intent(activity, PaymentActivity.class);
        // A null extras bundle is replaced so the source can always be attached.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("extra_pay_source", source);
        intent.putExtras(extras);
        if (fragment != null) {
            fragment.startActivityForResult(intent, 1000);
        } else if (activity != null) {
            activity.startActivityForResult(intent, 1000);
        }
    }

    /**
     * A view can have only one parent, so addView would throw if the item were still attached;
     * detaching first lets the same PayItemView instances be reused on every refresh.
     */
    public final void addPayItem(PayItemView payItemView) {
        if (payItemView.getParent() != null) {
            ((ViewGroup) payItemView.getParent()).removeView(payItemView);
        }
        payWayLayout.addView(payItemView);
    }

    public RazorPaySdk razorPaySdk;
    public PaymentGuideHelper guideHelper;

    /**
     * Handles the back button, order history, the coupon entry view and the recharge button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_back) {
            finish();
        } else if (id == R.id.pay_order_history_enter) {
            Analytics.logEventWithParams(null, "payment_u_bill_click");
            startActivity(new Intent(this, OrderPaymentActivity.class));

        } else if (id == R.id.pay_coupon_enter_view) {
            // Does nothing until both a unit and a coupon list exist, which means showRechargeData
            // has run at least once.
            if (selectedUnit == null || couponList == null) {
                return;
            }
            Coupon selectedCoupon = this.selectedCoupon;

            // The unit amount is sent as a double so the coupon screen can check each coupon's
            // range against it.
            double unitAmount = ApkSignatureUtils.parseDoubleOrZero(selectedUnit.amount);

            //jump
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_coupon_list", couponList);
            bundle.putSerializable("extra_coupon_select", selectedCoupon);
            bundle.putDouble("extra_unit_amount", unitAmount);
            bundle.putBoolean("extra_is_single", true);
            // firstCharge == 1 marks a first-charge unit; setSelectedUnit and refreshUnitList
            // never auto-apply coupons to those.
            bundle.putBoolean("extra_is_first_charge", selectedUnit.firstCharge == 1);
            CouponActivity.start(this, bundle);

        } else if (id == R.id.wallet_recharge_btn) {
            // Rejects the empty placeholder unit, so the user has to pick a package before paying.
            if (selectedUnit == null || TextUtils.isEmpty(selectedUnit.id)) {
                ToastUtil.showToast(R.string.wallet_select_one_tips);
                return;
            }
            // Post-paid (channel 7) first shows a hint dialog, counted in preferences. Example: a
            // stored count of 0 becomes 1 and the dialog shows; a count of 1 becomes 2 and it
            // shows again; at 2 the dialog is skipped and the confirm dialog opens at once.
            if (payChannel == 7) {
                //只弹2次提示
                int postPaidDialogShow = PrefsHelper.getInt("post_paid_show_num");
                boolean showPostPaidDialog = false;
                if (postPaidDialogShow < 2) {
                    PrefsHelper.putInt("post_paid_show_num", postPaidDialogShow + 1);
                    showPostPaidDialog = true;
                }
                // When the hint is shown, this click ends without the confirm dialog; what happens
                // next is up to PaymentDialogListener.
                if (showPostPaidDialog) {
                    // The dialog is built once and reused, and isShowing stops a second show on a
                    // double tap.
                    if (postPaidHintDialog == null) {
                        postPaidHintDialog = new ConfirmDialog(this);
                        postPaidHintDialog.setTitleRes(R.string.pay_channel_post_paytm_hint);
                        postPaidHintDialog.setPositiveText(R.string.live_report_cancel);
                        postPaidHintDialog.setNegativeText(R.string.ok);
                        postPaidHintDialog.listener = new PaymentDialogListener(this);
                    }
                    if (!postPaidHintDialog.isShowing()) {
                        postPaidHintDialog.show();
                    }
                    return;
                }
            }
            showPayConfirm();
        }
    }

    /**
     * Binds the views, creates one PayItemView per channel, reads the intent extras, starts the
     * package load and sets up the provider SDK objects.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        listEmptyView = findViewById(R.id.payment_list_empty);
        gstTextView = findViewById(R.id.payment_gst_text_view);
        securePromiseView = findViewById(R.id.payment_secure_promise_view);
        securePromiseNewWayView = findViewById(R.id.payment_secure_promise_view_new_way);
        activityTipView = findViewById(R.id.payment_activity_tip_tv);

        // Pads the header by the status bar height and uses dark status bar icons on the light
        // background.
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.payment_header));
        StatusBarUtils.setLightStatusBar(this, true);

        View backView = findViewById(R.id.pay_back);
        walletRechargeButton = findViewById(R.id.wallet_recharge_btn);
        backView.setOnClickListener(this);
        walletRechargeButton.setOnClickListener(this);
        findViewById(R.id.pay_order_history_enter).setOnClickListener(this);

        walletRemainView = findViewById(R.id.pay_wallet_remain);
        specialExplainView = findViewById(R.id.pay_special_explain_view);

        unitRecyclerView = findViewById(R.id.payment_recharge_unit_recycler_view);
        // The adapter reports unit selection to this activity through its listener field.
        payUnitAdapter = new UnitAdapter();
        unitRecyclerView.setAdapter(payUnitAdapter);
        payUnitAdapter.listener = this;


        couponEnterView = findViewById(R.id.pay_coupon_enter_view);
        couponEnterView.setOnClickListener(this);
        couponCodeView = couponEnterView.findViewById(R.id.wallet_coupon_code_tv);

        // The channel views are created once here; showRechargeData only fills and re-adds them on
        // each load.
        payWayLayout = findViewById(R.id.payment_way_layout);
        paytmItemView = new PayItemView(this);
        postPaidItemView = new PayItemView(this);
        upiItemView = new PayItemView(this);
        razorPayItemView = new PayItemView(this);
        phonePeItemView = new PayItemView(this);
        postPaidItemView.setOnPayClickListener(this);
        paytmItemView.setOnPayClickListener(this);
        razorPayItemView.setOnPayClickListener(this);
        upiItemView.setOnPayClickListener(this);
        phonePeItemView.setOnPayClickListener(this);
        payPalItemView = new PayItemView(this);
        stripeItemView = new PayItemView(this);
        hitPayItemView = new PayItemView(this);
        payPalItemView.setOnPayClickListener(this);
        stripeItemView.setOnPayClickListener(this);
        hitPayItemView.setOnPayClickListener(this);

        // The intent supplies the source, an optional coupon uuid to preselect, the pay type and
        // the consult order id.
        if (getIntent() != null) {
            paySource = getIntent().getStringExtra("extra_pay_source");
            outCouponUuid = getIntent().getStringExtra("extra_out_coupon_uuid");
            payType = getIntent().getIntExtra("extra_pay_type", 1);
            orderId = getIntent().getStringExtra("extra_order_id");
        }
        // Any pay type other than 2 is treated as 1; for example 0 or 3 both become 1.
        payType = payType == 2 ? 2 : 1;
        payPresenter = new RechargePresenter(this);
        // The load is asynchronous, and the empty view stays visible until showRechargeData or
        // showLoadFailed is called.
        payPresenter.loadRechargePackages(payType);
        listEmptyView.setVisibility(View.VISIBLE);

        // The Paytm manager and the Razorpay SDK are shared instances, so each is pointed at this
        // activity and uses the newest screen.
        onlinePayManager = PaytmPayment.getInstance();
        onlinePayManager.activity = this;

        // Double-checked locking makes sure only one RazorPaySdk is ever created, even if several
        // threads get here at once.
        if (RazorPaySdk.instance == null) {
            synchronized (RazorPaySdk.class) {
                if (RazorPaySdk.instance == null) {
                    RazorPaySdk.instance = new RazorPaySdk();
                }
            }
        }
        razorPaySdk = RazorPaySdk.instance;
        razorPaySdk.activity = this;

        // Only one set of SDKs exists per screen: PayPal and HitPay when PhonePe is disabled,
        // PhonePe otherwise. They are lifecycle observers, so they follow this activity's
        // lifecycle.
        if (!AppContextHolder.isPhonePeEnabled()) {
            payPalCct = new PayPal_CCT();
            hitPaySdk = new HitPaySdk(this);
            getLifecycle().addObserver(payPalCct);
            getLifecycle().addObserver(hitPaySdk);
        } else {
            phonePeSdk = new PhonePeSdk(this);
            getLifecycle().addObserver(phonePeSdk);
        }

        guideHelper = new PaymentGuideHelper();
        getLifecycle().addObserver(guideHelper);
        // 10 means "no channel selected" until showRechargeData picks a default.
        payChannel = 10;
    }

    /**
     * The Razorpay instance is a static singleton that outlives this activity, so its in-progress
     * flag is cleared here.
     */
    @Override
    public final void onDestroy() {
        dismissTipDialog();

        RazorPaySdk razorPaySdk = this.razorPaySdk;
        if (razorPaySdk != null) {
            razorPaySdk.paymentInProgress = false;
        }
        super.onDestroy();
    }

    /**
     * Handles PayPal return deep links through the pendingScheme fields, which are read after the
     * superclass has handled the new intent.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.writeLogLine("live new pay, uri = " + (pendingScheme != null ? (Object) (Uri) pendingScheme.uri : " is null"));
        if (pendingScheme != null) {
            String host = (String) pendingScheme.host;
            // paypal-feedback ends the PayPal flow. It clears isInitialized so a new PayPal order
            // can be started, then checks the result code.
            if ("paypal-feedback".equals(host)) {
                dismissTipDialog();
                payPalCct.isInitialized = false;
                Map params = (Map) pendingScheme.params;
                if (params != null) {
                    String code = (String) params.get("code");
                    // Code "0" is success. Any other code is shown in a toast appended to the
                    // network error text.
                    if ("0".equals(code)) {
                        Bundle analyticsParams = CameraHolder.createPayBundle(selectedCoupon, paySource);
                        String orderId = "";
                        // The PayPal order id is read from the hint of the last order response
                        // stored in the SDK's LiveData, and stays empty if none has arrived.
                        ServiceNote value = payPalCct.paymentResult.getValue();
                        if (value != null) {
                            orderId = value.hint;
                        }
                        analyticsParams.putString("order_id", orderId);
                        Analytics.logEvent(analyticsParams, "paypal_pay_succ");
                        Analytics.logEventWithParams(analyticsParams, "paypal_pay_succ");
                        // The new balance comes from the deep link's "balance" parameter and goes
                        // to the result screen together with the current unit and coupon.
                        CameraHolder.navigateToResult(this, null, (String) ((Map) pendingScheme.params).get("balance"), selectedUnit, selectedCoupon, paySource, "");
                    } else {
                        ToastUtil.showToast(getString(R.string.live_net_work_error) + code);
                    }
                } else {
                    ToastUtil.showToast(R.string.live_mute_user_btn);
                }
            } else if ("paypal-cancel".equals(host)) {
                Analytics.logEventWithReason("paypal_pay_cancel", "cancel1");
                dismissTipDialog();
                ToastUtil.showToast(getString(R.string.live_net_work_error) + " :cancel");
                LogUtils.writeLogLine("live pay, cancel ");
            } else if ("payment".equals(host)) {

            }
        }
    }

    /**
     * Called when a unit is chosen; it also picks the coupon that goes with that unit.
     */
    public final void setSelectedUnit(RechargeOption unit) {
        if (unit == null) {
            return;
        }
        selectedUnit = unit;

        // Coupons are applied automatically only when firstCharge is 0. Any other value, such as 1
        // for a first-charge unit, clears the coupon.
        boolean needAutoCoupon = (unit.firstCharge == 0);

        double amount = ApkSignatureUtils.parseDoubleOrZero(unit.amount);

        if (needAutoCoupon) {
            // selectMaxOffer is tried first, and selectBestOffer is used only when it finds
            // nothing; whichever one answers sets both the discount label and selectedCoupon.
            Coupon offer = CommonUtils.selectMaxOffer(amount, couponList);
            if (offer != null) {
                updateDiscountText(offer);
                selectedCoupon = offer;
            } else {
                Coupon result = CommonUtils.selectBestOffer(amount, couponList);
                updateDiscountText(result);
                selectedCoupon = result;
            }
        } else {
            updateDiscountText(null);
            selectedCoupon = null;
        }
        StringUtils.logInfo(new StringBuilder("live pay adapter, unit id  = ").append(unit.id).append(", amount = ")
                .append(unit.amount).append(", diamond "), unit.diamond);
    }


    /**
     * Shows the coupon title on the coupon entry view, or an empty string when the coupon is null.
     */
    public final void updateDiscountText(Coupon bestOffer) {
        if (selectedUnit == null) {
            return;
        }
        String content = "";
        if (bestOffer != null) {
            content = bestOffer.title;
        }

        couponEnterView.setDiscountText(content);
    }

    /**
     * Opens the confirm dialog for the current unit, coupon and channel amount; with no real unit
     * it does nothing.
     */
    public final void showPayConfirm() {
        if (selectedUnit == null || TextUtils.isEmpty(selectedUnit.id)) {
            return;
        }
        // The dialog is created once and given this activity as its pay listener.
        if (payConfirmDialog == null) {
            payConfirmDialog = new PayGstDialog(this);
            payConfirmDialog.payListener = this;
        }
        // A dialog that is already showing is left alone, so a second tap does not refresh it.
        if (payConfirmDialog.isShowing()) {
            return;
        }
        payConfirmDialog.updatePayInfo(selectedUnit, selectedCoupon, selectedAmount);
    }

    /**
     * Starts the payment for the chosen unit, either as a deferred order or by sending it to the
     * provider for payChannel.
     */
    @Override
    public final void onPay(RechargeOption unitInfo) {
        // Deferred orders skip the channel dispatch completely and send a single order request
        // through the presenter's RechargeChargeCallback.
        if (isDeferredOrder) {
            // The coupon uuid is sent as an empty string when no coupon is selected.
            String couponUuid = "";
            if (selectedCoupon != null) {
                couponUuid = selectedCoupon.uuid;
            }
            RechargePresenter presenter = payPresenter;
            String setMealId = selectedUnit.id;
            HashMap map = new HashMap<>();
            map.put("set_meal_id", setMealId);
            map.put("coupon_uuid", couponUuid);
            map.put("consult_order_id", orderId);
            ApiClient.enqueue(ApiClient.buildRequest("/Livpay/create_order_livpay_daishou", map), new RechargeChargeCallback(presenter));
            // The same flag value 1 is saved both in preferences and in FloatActivityFilter's
            // cached field, so both hold the same value.
            HooahPrefs.getInstance().putInt("is_ji_hua_b_sp", 1);
            FloatActivityFilter.cachedJiHuaFlag = 1;
            // Sets up onResume to close the tip dialog when the user comes back. For example, a
            // return 10 seconds later also shows the "success soon" toast.
            awaitingPayResult = true;
            payStartTime = System.currentTimeMillis();
            showTipDialog();
            return;
        }

        // Non-deferred payments clear the deferred-return state and store the flag as 0.
        awaitingPayResult = false;
        payStartTime = -1L;
        HooahPrefs.getInstance().putInt("is_ji_hua_b_sp", 0);

        // Logs both a detail event and a plain event before dispatch, with the unit amount and
        // channel code.
        Bundle payAnalytic = CameraHolder.createPayBundle(selectedCoupon, paySource);
        payAnalytic.putString("remain_money", selectedUnit.amount);
        payAnalytic.putInt("pay_channel", payChannel);
        Analytics.logDetailEvent(payAnalytic, "payment_detail_next");
        Analytics.logEventNoParams(null, "payment_detail_next");


        String couponUuid = "";
        if (selectedCoupon != null) {
            couponUuid = selectedCoupon.uuid;
        }


        // Channels 2 and 5 both go to Razorpay, with the fourth argument 0 for channel 2 and 1 for
        // the UPI channel 5.
        if (payChannel == 2) {
            if (razorPaySdk != null) {
                razorPaySdk.createRechargeOrder(selectedUnit, selectedCoupon, paySource, 0, orderId, payChannelKey);
            }
        } else if (payChannel == 5) {
            if (razorPaySdk != null) {
                razorPaySdk.createRechargeOrder(selectedUnit, selectedCoupon, paySource, 1, orderId, payChannelKey);
            }
        } else if (payChannel == 6) {
            // Channels 6, 7 and 1 all go to the Paytm manager with their own channel code, so it
            // can tell UPI, post-paid and wallet apart.
            if (onlinePayManager != null) {
                onlinePayManager.startPayment(selectedUnit, selectedCoupon, paySource, payChannel, orderId, payChannelKey);
            }
        } else if (payChannel == 7) {
            if (onlinePayManager != null) {
                onlinePayManager.startPayment(selectedUnit, selectedCoupon, paySource, payChannel, orderId, payChannelKey);
            }
        } else if (payChannel == 1) {
            if (onlinePayManager != null) {
                onlinePayManager.startPayment(selectedUnit, selectedCoupon, paySource, payChannel, orderId, payChannelKey);
            }
        } else if (payChannel == 3) {
            // PayPal: isInitialized blocks a second order while one is in progress. It is cleared
            // by the paypal-feedback deep link and by a cancelled 1006 result.
            PayPal_CCT payPalCct = this.payPalCct;
            if (payPalCct != null) {
                RechargeOption unit = selectedUnit;
                LogUtils.writeLogLine("live pay, paypal clicked ---");
                if (payPalCct.isInitialized) {
                    ToastUtil.showToast(R.string.tips_paypal_process);
                } else {
                    if (unit != null) {
                        String setMealId = unit.id;
                        // The order response is posted into the SDK's paymentResult LiveData
                        // through PayPalOrderCallback; onNewIntent later reads the order id from
                        // it.
                        MutableLiveData<ServiceNote> paymentResult = payPalCct.paymentResult;
                        LogUtils.writeLogLine("live payment, requestPaypalCCTOrder, user id = ");
                        HashMap map = new HashMap<>();
                        map.put("set_meal_id", setMealId);
                        if (couponUuid != null) {
                            map.put("coupon_uuid", couponUuid);
                        }
                        if (!TextUtils.isEmpty(orderId)) {
                            map.put("consult_order_id", orderId);
                        }
                        map.put("name", payChannelKey);
                        ApiClient.enqueue(ApiClient.buildRequest("/Paypal/create_paypal_order_transaction", map), new PayPalOrderCallback(paymentResult));
                    }
                    Analytics.logEventWithParams(payPalCct.buildExtras(), "paypal_click");
                    // Set right after the request is sent, not when it answers, so quick repeat
                    // taps get the in-progress toast.
                    payPalCct.isInitialized = true;
                }
            }
        } else if (payChannel == 4) {
            // Stripe runs in its own activity, started by class name with request code 1000, so
            // its result comes back through the request 1000 branch of onActivityResult.
            LogUtils.writeLogLine("live pay, stripe clicked ---");
            Intent intent = new Intent();
            intent.setClassName(this, "com.ev.live.payment.stripe.StripeCheckoutActivity");
            intent.putExtra("set_meal_key", selectedUnit);
            intent.putExtra("coupon_uuid_key", couponUuid);
            intent.putExtra("extra_order_id", orderId);
            intent.putExtra("name", payChannelKey);
            startActivityForResult(intent, 1000);
        } else if (payChannel == 8) {
            //phone pe
            PhonePeSdk sdk = phonePeSdk;
            // The unit id, coupon uuid (empty without a coupon), consult order id and channel key
            // are stored in these SDK fields before the UPI app chooser opens; the result comes
            // back under request code 777.
            sdk.amount = selectedUnit.getAmountValue();
            sdk.customerName = selectedUnit.id;
            sdk.customerEmail = selectedCoupon != null ? selectedCoupon.uuid : "";
            sdk.customerPhone = orderId;
            sdk.currencyCode = payChannelKey;
            new UPIAppChooseDialog(sdk.activity, sdk.getInstalledUpiApps(), sdk)
                    .show(sdk.activity.getSupportFragmentManager(), "upi_choose");
            LogUtils.writeLogLine("live pp, show choose dialog --- 222");

        } else if (payChannel == 9) {
            // HitPay: isProcessing guards against duplicate orders the same way isInitialized does
            // for PayPal, and the order response goes into the view model's LiveData.
            HitPaySdk sdk = hitPaySdk;
            LogUtils.writeLogLine(new StringBuilder().append("live hitpay, create order ").append(sdk.isProcessing).toString());
            if (!sdk.isProcessing) {
                String setMealId = selectedUnit.id;
                MutableLiveData<ItemList> orderData = sdk.viewModel.thirdLiveData;
                LogUtils.writeLogLine("live payment, requestHitPayOrder, user id = ");
                HashMap map = new HashMap<>();
                map.put("set_meal_id", setMealId);
                if (couponUuid != null) {
                    map.put("coupon_uuid", couponUuid);
                }
                if (!TextUtils.isEmpty(orderId)) {
                    map.put("consult_order_id", orderId);
                }
                map.put("name", payChannelKey);
                ApiClient.enqueue(ApiClient.buildRequest("/Hitpay/create_payment_request_order", map), new PaymentOrderCallback(orderData));
                sdk.isProcessing = true;
            } else {
                ToastUtil.showToast(R.string.tips_recharge_process);
            }
        } else {
            // An unknown channel, including 10 (nothing selected), only shows the failure toast.
            ToastUtil.showToast(R.string.pay_charge_fail);
        }

        // The blocking tip dialog is shown after every dispatch except PhonePe, whose app chooser
        // needs the screen.
        if (payChannel != 8) {
            //pp支付，点击时不弹这个框
            showTipDialog();
        }
        LogUtils.writeLogLine(new StringBuilder("pay detail click = ").append(payChannel).toString());
    }

    public PayItemView paytmItemView;
    public PayItemView postPaidItemView;
    public PayItemView upiItemView;
    public PayItemView razorPayItemView;
    public PayItemView phonePeItemView;

    public PayItemView payPalItemView;
    public PayItemView stripeItemView;
    public PayItemView hitPayItemView;

    /**
     * Marks the item for payChannel as selected and stores the amount it returns, and unselects
     * the related channel views.
     */
    public final void updatePayItemSelection() {
        // Each branch unselects the views that belong to that channel's group: the Paytm,
        // Razorpay, UPI, post-paid and PhonePe group, or the PayPal, Stripe, Razorpay and HitPay
        // group.
        if (payChannel == 1) {
            selectedAmount = paytmItemView.markSelected();
            razorPayItemView.setPayItemUnSelect();
            upiItemView.setPayItemUnSelect();
            postPaidItemView.setPayItemUnSelect();
            phonePeItemView.setPayItemUnSelect();
        } else if (payChannel == 5 || payChannel == 6) {
            // Channels 5 and 6 share one UPI view, so either code selects upiItemView.
            paytmItemView.setPayItemUnSelect();
            razorPayItemView.setPayItemUnSelect();
            selectedAmount = upiItemView.markSelected();
            postPaidItemView.setPayItemUnSelect();
            phonePeItemView.setPayItemUnSelect();
        } else if (payChannel == 2) {
            paytmItemView.setPayItemUnSelect();
            selectedAmount = razorPayItemView.markSelected();
            upiItemView.setPayItemUnSelect();
            postPaidItemView.setPayItemUnSelect();
            payPalItemView.setPayItemUnSelect();
            stripeItemView.setPayItemUnSelect();
            phonePeItemView.setPayItemUnSelect();
        } else if (payChannel == 7) {
            paytmItemView.setPayItemUnSelect();
            selectedAmount = postPaidItemView.markSelected();
            upiItemView.setPayItemUnSelect();
            razorPayItemView.setPayItemUnSelect();
            phonePeItemView.setPayItemUnSelect();
        } else if (payChannel == 10) {
            // Channel 10 clears the selection and resets the amount to 0, so the confirm dialog
            // gets no channel amount.
            paytmItemView.setPayItemUnSelect();
            postPaidItemView.setPayItemUnSelect();
            razorPayItemView.setPayItemUnSelect();
            upiItemView.setPayItemUnSelect();
            razorPayItemView.setPayItemUnSelect();
            stripeItemView.setPayItemUnSelect();
            phonePeItemView.setPayItemUnSelect();
            selectedAmount = 0;

        } else if (payChannel == 8) {
            selectedAmount = phonePeItemView.markSelected();
            paytmItemView.setPayItemUnSelect();
            razorPayItemView.setPayItemUnSelect();
            upiItemView.setPayItemUnSelect();
            postPaidItemView.setPayItemUnSelect();
        } else if (payChannel == 3) {
            selectedAmount = payPalItemView.markSelected();
            stripeItemView.setPayItemUnSelect();
            razorPayItemView.setPayItemUnSelect();
            hitPayItemView.setPayItemUnSelect();
        } else if (payChannel == 4) {
            selectedAmount = stripeItemView.markSelected();
            payPalItemView.setPayItemUnSelect();
            razorPayItemView.setPayItemUnSelect();
            hitPayItemView.setPayItemUnSelect();
        } else if (payChannel == 9) {
            selectedAmount = hitPayItemView.markSelected();
            payPalItemView.setPayItemUnSelect();
            razorPayItemView.setPayItemUnSelect();
            stripeItemView.setPayItemUnSelect();
        }
    }

    /**
     * Sends each result to its flow by request code: 1000 Stripe or child results, 1006 PayPal,
     * 1036 coupons, 1007 Paytm and 777 PhonePe.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.writeLogLine("live pay, request = " + requestCode + " result = " + resultCode);
        if (requestCode == 1000) {
            // Result 1001 with is_stripe_type set is handled 500 ms later by a MultiTaskRunnable,
            // and the activity stays open. Every other 1000 result is passed on to the caller and
            // ends this screen.
            if (resultCode == 1001 && data != null) {
                boolean isNewFlow = data.getBooleanExtra("is_stripe_type", false);
                if (isNewFlow) {
                    BackgroundExecutor.getInstance().postDelayed(new MultiTaskRunnable(0, this, data), 500L);
                } else {
                    setResult(resultCode, data);
                    finish();
                }
            } else {
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == 1006) {
            // A cancelled PayPal result closes the tip dialog and clears isInitialized so a new
            // order can be started.
            LogUtils.writeLogLine("live pay, paypal sdk result ---" + data);
            if (resultCode == Activity.RESULT_CANCELED) {
                Analytics.logEventWithReason("paypal_pay_cancel", "cancel2");
                dismissTipDialog();
                payPalCct.isInitialized = false;
            }
        } else if (requestCode == 1036 && resultCode == 1037) {
            // Result 1037 carries a chosen coupon uuid and unit amount. Activated coupons go to
            // the front of couponList, and a non-empty uuid reselects the unit through
            // refreshUnitList.
            String couponUuid = data.getStringExtra("extra_uuid");
            double unitAmount = data.getDoubleExtra("extra_unit_amount", 0);
            ArrayList couponList = (ArrayList) data.getSerializableExtra("extra_activated_coupon_list");
            // Coupons are added only when this screen already has a list; otherwise the returned
            // ones are dropped.
            if (couponList != null && couponList.size() > 0) {
                if (this.couponList != null) {
                    this.couponList.addAll(0, couponList);
                }
            }
            if (!TextUtils.isEmpty(couponUuid)) {
                outCouponUuid = couponUuid;
                refreshUnitList(unitAmount);
            }
        } else if (requestCode == 1036 && resultCode == 1038) {
            // Result 1038 only merges newly activated coupons and keeps the current selection.
            ArrayList couponList = (ArrayList) data.getSerializableExtra("extra_activated_coupon_list");
            if (couponList != null && couponList.size() > 0) {
                if (this.couponList != null) {
                    this.couponList.addAll(0, couponList);
                }
            }
        } else if (requestCode == 1007) {
            // Paytm results go to the manager; without one, only the tip dialog is closed.
            if (onlinePayManager != null) {
                onlinePayManager.onActivityResult(requestCode, resultCode, data);
            } else {
                dismissTipDialog();
            }
        } else if (requestCode == 777) {
            PhonePeSdk sdk = phonePeSdk;
            if (requestCode == 777) {
                // Every returned extra is copied into a map, only so it can be logged; a null
                // intent is logged as null.
                StringBuilder builder = StringUtil.buildMessage("live pay result, request = ", requestCode, " result = ", resultCode, " map = ");
                HashMap map;
                if (data != null) {
                    BaseBundle extras = data.getExtras();
                    map = new HashMap<>();
                    if (extras != null) {
                        Set<String> keys = extras.keySet();
                        if (!keys.isEmpty()) {
                            for (String key : keys) {
                                map.put(key, extras.get(key));
                            }
                        }
                    }
                } else {
                    map = null;
                }
                LogUtils.writeLogLine(builder.append(map).toString());
                // RESULT_OK (-1) with data hands the extras to the PhonePe SDK for order
                // verification. Without data, a toast shows the code.
                if (resultCode == -1) {
                    sdk.activity.dismissTipDialog();
                    if (data != null) {
                        sdk.extras = data.getExtras();
                        sdk.verifyOrderTransaction();
                    } else {
                        LogUtils.writeLogLine("live pay, intent is null");
                        ToastUtil.showToast("Payment result code : " + resultCode);
                    }
                } else if (resultCode == 0) {
                    // RESULT_CANCELED (0) clears isPaymentStarted so PhonePe can be tried again.
                    // Other result codes are only logged.
                    LogUtils.writeLogLine("live pay, payment canceled");
                    sdk.activity.dismissTipDialog();
                    sdk.isPaymentStarted = false;
                    ToastUtil.showToast("Payment canceled");
                }
            }
        }
    }

    /**
     * On a load failure only the tip dialog is closed, and the empty view stays visible.
     */
    @Override
    public final void showLoadFailed() {
        dismissTipDialog();
    }

    /**
     * Opens the payment URL that the presenter returns, with request code 2019.
     */
    @Override
    public final void showPaymentAction(ResourcesTranscoder result) {
        StringUtils.logInfo(new StringBuilder("live new pay, return url = "), (String) result.delegate);
        if (!TextUtils.isEmpty((String) result.delegate)) {
            String url = (String) result.delegate;
            // Prefer a Chrome custom tab, then any custom tab handler, then the plain fallback.
            Intent intent = new Intent("android.intent.action.VIEW");
            // Adding the session extra, even with a null binder, is what marks a VIEW intent as a
            // Custom Tabs launch.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            CustomTabIntentBuilder chromeTab = new CustomTabIntentBuilder(intent);
            // Pinning the package to Chrome is tried first; isIntentResolvable tells whether
            // Chrome can handle it.
            chromeTab.intent.setPackage("com.android.chrome");
            chromeTab.intent.setData(Uri.parse(url));
            if (AppUtils.isIntentResolvable(this, chromeTab.intent)) {
                startActivityForResult(chromeTab.intent, 2019);
            } else {
                // The fallback repeats the same Custom Tabs extras without a package, so any
                // custom tab handler can take it.
                Intent fallbackIntent = new Intent("android.intent.action.VIEW");
                if (!fallbackIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                    fallbackIntent.putExtras(bundle);
                }
                fallbackIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                fallbackIntent.putExtras(new Bundle());
                fallbackIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                CustomTabIntentBuilder defaultTab = new CustomTabIntentBuilder(fallbackIntent);
                defaultTab.intent.setData(Uri.parse(url));
                if (AppUtils.isIntentResolvable(this, defaultTab.intent)) {
                    // If the launch throws even though the intent resolved, or if nothing
                    // resolves, ShareUtils.openUrl opens the URL instead.
                    try {
                        startActivityForResult(defaultTab.intent, 2019);
                    } catch (Exception e) {
                        ShareUtils.openUrl(this, url);
                    }
                } else {
                    ShareUtils.openUrl(this, url);
                }
            }
        } else {
            // An empty URL only logs pay_b_url_empty and opens nothing.
            Analytics.logEvent(null, "pay_b_url_empty");
        }
    }

    /**
     * Razorpay checkout failure: posts a PaymentOrder event with status 2 on LiveEventBus for the
     * rest of the payment flow to handle.
     */
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        LogUtils.writeLogLine("payment fail 111, code = " + code + " response = " + response);
        PaymentOrder event = new PaymentOrder();
        event.status = 2;
        event.orderId = response;
        // The error code goes in the amount field and the response text in orderId.
        event.amount = code;
        event.paymentData = paymentData;
        LiveEventBus.getInstance().postEvent(event);
    }

    /**
     * Razorpay checkout success: posts a PaymentOrder event with status 1, the response in orderId
     * and the payment data.
     */
    @Override
    public void onPaymentSuccess(String response, PaymentData paymentData) {
        PaymentOrder event = new PaymentOrder();
        event.status = 1;
        event.orderId = response;
        event.paymentData = paymentData;
        LiveEventBus.getInstance().postEvent(event);
        LogUtils.writeLogLine("payment succ " + response);
    }

    /**
     * Runs whenever the user returns, including from a provider app or a custom tab.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(paytmOrderId)) {
            Bundle b = new Bundle();
            b.putString("time", "" + System.currentTimeMillis());
            b.putString("order_id", paytmOrderId);
            Analytics.logEventWithParams(b, "paytm_resume_time_dev");
        }
        // Only a pending deferred order closes the tip dialog here. Example: 7000 ms after
        // payStartTime the elapsed time is over 6000, so the toast shows; after 3000 ms it does
        // not.
        if (awaitingPayResult) {
            dismissTipDialog();
            if (payStartTime > 0 && System.currentTimeMillis() - payStartTime > 6000L) {
                ToastUtil.showToast(R.string.wallet_pay_succ_soon_tips);
            }
        }
        // Always reset, so the check runs once per deferred order.
        awaitingPayResult = false;
        payStartTime = -1L;
    }

    /**
     * Presenter callback with the page data. It rebuilds the balance, the channel list, the unit
     * list, coupons and banners, in that order.
     */
    @Override
    public final void showRechargeData(PageData pageData) {
        dismissTipDialog();
        listEmptyView.setVisibility(View.INVISIBLE);
        // PageData.title holds the wallet balance and is formatted as a price.
        walletRemainView.setText(ApkSignatureUtils.formatPriceString(pageData.title));
        this.payChannelInfo = pageData.priceInfo;
        this.extraFee = pageData.amount;
        // The deferred flag, channel config and extra fee are stored before the views are rebuilt,
        // because the code below and onPay read them.
        isDeferredOrder = pageData.enabled;
        // All channel views are removed and payChannel is reset to 10, so a reload does not keep
        // the old list or the old default.
        payWayLayout.removeAllViews();
        payChannel = 10;
        // Deferred orders hide the whole channel list and skip building it.
        if (isDeferredOrder) {
            payWayLayout.setVisibility(View.GONE);
        } else if (payChannelInfo != null) {
            // Plans are added in server order. Only the plan at index 0 can become the default,
            // and only if isActive; otherwise payChannel stays 10. For example, an active paypal
            // plan first gives channel 3 with key "paypal".
            int tempLen = payChannelInfo.plans.size();
            for (int i = 0; i < tempLen; i++) {
                RechargePlan chargeOption = (RechargePlan) payChannelInfo.plans.get(i);
                // A plan is shown only when isStateSet is true. Names are compared exactly, except
                // phonepe and hitpay, which ignore case.
                if ("paytm".equals(chargeOption.name) && chargeOption.isStateSet()) {
                    paytmItemView.setPayItem(chargeOption, 1);
                    paytmItemView.setPayOffTip(chargeOption.discount, chargeOption.rechargeMsg);
                    addPayItem(paytmItemView);

                    if (i == 0 && chargeOption.isActive()) {
                        payChannel = 1;
                        payChannelKey = chargeOption.name;
                    }
                } else if ("razorpay".equals(chargeOption.name) && chargeOption.isStateSet()) {
                    razorPayItemView.setPayItem(chargeOption, 2);
                    razorPayItemView.setStyleVisibility(true);
                    razorPayItemView.setPayOffTip(chargeOption.discount, chargeOption.rechargeMsg);
                    addPayItem(razorPayItemView);
                    if (i == 0 && chargeOption.isActive()) {
                        payChannel = 2;
                        payChannelKey = chargeOption.name;
                    }
                } else if ("upi".equals(chargeOption.name) && chargeOption.isStateSet()) {
                    // UPI state 1 maps to channel 6 and state 2 to channel 5. Any other state is
                    // shown as channel 5 but never chosen as the default.
                    if (chargeOption.state == 1) {
                        upiItemView.setPayItem(chargeOption, 6);
                        if (i == 0 && chargeOption.isActive()) {
                            payChannel = 6;
                            payChannelKey = chargeOption.name;
                        }
                    } else if (chargeOption.state == 2) {
                        upiItemView.setPayItem(chargeOption, 5);
                        if (i == 0 && chargeOption.isActive()) {
                            payChannel = 5;
                            payChannelKey = chargeOption.name;
                        }
                    } else {
                        upiItemView.setPayItem(chargeOption, 5);
                    }
                    upiItemView.setPayOffTip(chargeOption.discount, chargeOption.rechargeMsg);
                    addPayItem(upiItemView);
                } else if ("postpaid".equals(chargeOption.name) && chargeOption.isStateSet()) {
                    postPaidItemView.setPayItem(chargeOption, 7);
                    postPaidItemView.setPayOffTip(chargeOption.discount, chargeOption.rechargeMsg);
                    addPayItem(postPaidItemView);

                    if (i == 0 && chargeOption.isActive()) {
                        payChannel = 7;
                        payChannelKey = chargeOption.name;
                    }
                } else if ("phonepe".equalsIgnoreCase(chargeOption.name) && chargeOption.isStateSet()) {
                    //for phone pe
                    if (((ArrayList) phonePeSdk.getInstalledUpiApps()).size() > 0) {
                        // PhonePe is added only when at least one UPI app is installed; the
                        // visibility event records both outcomes.
                        phonePeItemView.setPayItem(chargeOption, 8);
                        phonePeItemView.setPhonePeUI(phonePeSdk.getInstalledUpiApps());
                        phonePeItemView.setPayOffTip(chargeOption.discount, chargeOption.rechargeMsg);
                        addPayItem(phonePeItemView);
                        if (i == 0 && chargeOption.isActive()) {
                            payChannel = 8;
                            payChannelKey = chargeOption.name;
                        }
                        Analytics.logEvent(null, "upi_option_visible");
                    } else {
                        Analytics.logEvent(null, "upi_option_visible_no");
                    }

                } else if ("paypal".equals(chargeOption.name) && chargeOption.isStateSet()) {
                    payPalItemView.setPayItem(chargeOption, 3);
                    payPalItemView.setPayOffTip(chargeOption.discount, chargeOption.rechargeMsg);
                    addPayItem(payPalItemView);
                    if (i == 0 && chargeOption.isActive()) {
                        payChannel = 3;
                        payChannelKey = chargeOption.name;
                    }
                } else if ("stripe".equals(chargeOption.name) && chargeOption.isStateSet()) {
                    stripeItemView.setPayItem(chargeOption, 4);
                    stripeItemView.setPayOffTip(chargeOption.discount, chargeOption.rechargeMsg);
                    addPayItem(stripeItemView);
                    if (i == 0 && chargeOption.isActive()) {
                        payChannel = 4;
                        payChannelKey = chargeOption.name;
                    }
                } else if ("hitpay".equalsIgnoreCase(chargeOption.name) && chargeOption.isStateSet()) {
                    hitPayItemView.setPayItem(chargeOption, 9);
                    hitPayItemView.setPayOffTip(chargeOption.discount, chargeOption.rechargeMsg);
                    addPayItem(hitPayItemView);
                    if (i == 0 && chargeOption.isActive()) {
                        payChannel = 9;
                        payChannelKey = chargeOption.name;
                    }
                }

            }
            // Applies the default channel to the views and sets selectedAmount.
            updatePayItemSelection();
        }

        // A null coupon list hides the coupon entry view further down; an empty list still shows
        // it.
        couponList = pageData.coupons;

        unitList = pageData.items;
        // Three or more units use a 3-column grid. Fewer use a vertical list where every unit is
        // marked hasDiscount; for example, 2 units give the list layout.
        boolean isThreeColumn = unitList != null && unitList.size() >= 3;

        // The layout managers are created once and reused on later reloads.
        if (isThreeColumn) {
            if (gridLayoutManager == null) {
                gridLayoutManager = new GridLayoutManager(this, 3);
            }
            unitRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            if (linearLayoutManager == null) {
                linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            }
            if (unitList != null) {
                for (int i = 0; i < unitList.size(); i++) {
                    RechargeOption unit = (RechargeOption) unitList.get(i);
                    unit.hasDiscount = true;
                }
            }
            unitRecyclerView.setLayoutManager(linearLayoutManager);
        }

        if (couponList == null) {
            couponEnterView.setHideView(true);
        } else {
            couponEnterView.setHideView(false);
        }
        // Picks the starting unit and coupon and fills the adapter; 0 means no unit amount was
        // passed in.
        refreshUnitList(0);
        if (!TextUtils.isEmpty(pageData.subtitle)) {
            activityTipView.setVisibility(View.VISIBLE);
            activityTipView.setText(pageData.subtitle);
        } else {
            activityTipView.setVisibility(View.GONE);
        }

        // The coupon guide is shown only for pay type 1 with more than one coupon, 500 ms later,
        // so the views are already laid out.
        if (payType == 1) {
            if (couponList != null && couponList.size() > 1) {
                BackgroundExecutor.getInstance().postDelayed(() -> {
                    // Points once at the coupon code while the helper's activity is alive.
                    Activity activity = guideHelper.activity;
                    // The persisted flag makes the guide show at most once, and the check on the
                    // helper's activity skips it if the screen is gone.
                    if (PrefsHelper.getBoolean("isShowGuidePaymentCoupon") || !AppUtils.isActivityAlive(activity)) {
                        return;
                    }
                    View popView = LayoutInflater.from(activity).inflate(R.layout.payment_coupon_guide_layout, (ViewGroup) activity.getWindow().getDecorView(), false);
                    GuideView guideView = new GuideView(activity);
                    guideView.attachToActivity(activity);
                    guideView.addHighlight(couponCodeView, popView, activity.getResources().getDimensionPixelSize(R.dimen.size_8dp), GuideView.HighlightShape.Fillet, GuideView.TipPosition.CenterTop);
                    popView.findViewById(R.id.budget_guide_btn_iv).setOnClickListener(new GuideDismissListener(guideView));
                    guideView.show();
                    // The flag is set only after the guide is shown, so a skipped attempt can
                    // still show it on a later load.
                    PrefsHelper.putBoolean("isShowGuidePaymentCoupon", true);
                }, 500L);
            }
        }

        // Looks for any unit with a positive tax rate; the answer decides whether gstTextView is
        // visible below.
        boolean hasGst = false;
        if (unitList != null) {
            for (int i = 0, size = unitList.size(); i < size; i++) {
                RechargeOption rechargeOption = (RechargeOption) unitList.get(i);
                if (rechargeOption.taxRate > 0) {
                    hasGst = true;
                    break;
                }
            }
        }

        // Deferred orders swap to the other secure-promise text and always hide the GST text.
        if (isDeferredOrder) {
            securePromiseView.setVisibility(View.GONE);
            securePromiseNewWayView.setVisibility(View.VISIBLE);
            gstTextView.setVisibility(View.GONE);
        } else {
            securePromiseView.setVisibility(View.VISIBLE);
            securePromiseNewWayView.setVisibility(View.GONE);
            gstTextView.setVisibility(hasGst ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Chooses the unit to preselect from outCouponUuid and refills the adapter. When unitAmount is
     * greater than 0, a unit with exactly that amount is chosen; otherwise one is picked from the
     * coupon's range.
     */
    public final void refreshUnitList(double unitAmount) {
        RechargeOption popularUnit = null;
        Coupon popularCoupon = null;

        // Without a matching coupon uuid nothing is preselected, and the adapter is filled with no
        // active unit.
        if (!TextUtils.isEmpty(outCouponUuid) && couponList != null && couponList.size() > 0) {
            for (int i = 0; i < couponList.size(); i++) {
                Coupon coupon = (Coupon) couponList.get(i);
                if (outCouponUuid.equals(coupon.uuid)) {
                    popularCoupon = coupon;
                    break;
                }
            }
        }
        if (popularCoupon != null) {
            // An exact amount match is used, for example 500.0 matches the unit whose amount is
            // "500"; if nothing matches, no unit is preselected.
            if (unitAmount > 0) {
                if (unitList != null && unitList.size() > 0) {
                    for (int j = 0; j < unitList.size(); j++) {
                        RechargeOption unit = (RechargeOption) unitList.get(j);
                        double thisUnitAmount = ApkSignatureUtils.parseDoubleOrZero(unit.amount);
                        if (thisUnitAmount == unitAmount) {
                            popularUnit = unit;
                            break;
                        }
                    }
                }
                if (popularUnit != null) {
                    popularUnit.active = true;
                }
            } else {
                if (unitList != null && unitList.size() > 0) {
                    // Coupon type 1 picks the largest in-range unit, and other types pick the
                    // first in-range unit in list order. With amounts 100, 500 and 1000 and a
                    // range that covers 100 and 500, type 1 gives 500 and others give 100.
                    if (popularCoupon.couponType == 1) {
                        // pick the largest usable unit
                        for (int j = 0; j < unitList.size(); j++) {
                            RechargeOption unit = (RechargeOption) unitList.get(j);
                            // First-charge units are skipped, so a coupon is never preselected
                            // onto them.
                            if (unit.firstCharge == 1) {
                                continue;
                            }
                            double thisUnitAmount = ApkSignatureUtils.parseDoubleOrZero(unit.amount);

                            boolean inLimit = CommonUtils.isWithinCouponRange(thisUnitAmount, popularCoupon);
                            if (inLimit) {
                                // Keeps the running maximum; if two units have the same amount,
                                // the earlier one wins.
                                if (popularUnit == null || thisUnitAmount > ApkSignatureUtils.parseDoubleOrZero(popularUnit.amount)) {
                                    popularUnit = unit;
                                }
                            }
                        }
                    } else {
                        // pick the first usable unit
                        for (int j = 0; j < unitList.size(); j++) {
                            RechargeOption unit = (RechargeOption) unitList.get(j);
                            if (unit.firstCharge == 1) {
                                continue;
                            }
                            double thisUnitAmount = ApkSignatureUtils.parseDoubleOrZero(unit.amount);

                            boolean inLimit = CommonUtils.isWithinCouponRange(thisUnitAmount, popularCoupon);
                            if (inLimit) {
                                popularUnit = unit;
                                break;
                            }
                        }
                    }
                }
                if (popularUnit != null) {
                    popularUnit.active = true;
                }
            }
        }


        // A found unit becomes the selection together with its coupon, and every other unit is
        // marked inactive so only one shows as active.
        if (popularUnit != null) {
            selectedUnit = popularUnit;
            selectedCoupon = popularCoupon;
            updateDiscountText(popularCoupon);
            for (int j = 0; j < unitList.size(); j++) {
                RechargeOption unit = (RechargeOption) unitList.get(j);
                if (unit.equals(selectedUnit)) {
                    unit.active = true;
                } else {
                    unit.active = false;
                }
            }
            // The boolean tells the adapter whether a unit was preselected.
            payUnitAdapter.setItems(unitList, couponList, true, extraFee);
        } else {
            payUnitAdapter.setItems(unitList, couponList, false, extraFee);
        }

        // The special explanation is shown only when there is exactly one unit.
        specialExplainView.setVisibility((unitList != null && unitList.size() == 1) ? View.VISIBLE : View.GONE);
        specialExplainView.setText(R.string.pay_special_explain);
        // When the home page data has input_invite_code equal to 1, the text is replaced with the
        // no-commission version.
        if (AppContextHolder.homePageData != null) {
            if (AppContextHolder.homePageData.recommendInfo != null
                    && AppContextHolder.homePageData.recommendInfo.input_invite_code == 1) {
                specialExplainView.setText(R.string.pay_special_explain_no_commission);
            }
        }
    }

}
