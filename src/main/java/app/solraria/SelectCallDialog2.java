/*
 * Bottom-sheet fragment that shows a master's price, the user's balance and the longest call they
 * can afford, takes a phone number and places a call order. onCreate reads the MicStatus argument,
 * and onCreateDialog builds the views, fills them through bindMasterInfo and creates the
 * BirthChartController. A confirm tap checks the balance and the number, then either defers to the
 * birth-chart step, which resumes in onChartSaved, or orders at once. A successful order stores
 * call details in preferences that WaitCallDialog reads back.
 */
package app.solraria;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import appcontext.AppContextHolder;
import masterdetail.BirthChartController;

import net.melsatia.CallOrderCallback;
import net.melsatia.ResultDispatcher;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.detail.helper.WaitOrderHelper;
import com.ev.live.ui.phonenum.PhoneNumInputView;
import com.ev.live.widget.StrikeThruTextView;
import com.github.ybq.android.spinkit.SpinKitView;

import helper.FragmentTransactionHelper;

import java.io.Serializable;
import java.util.HashMap;

import app.live.util.LogUtils;

import app.util.MapUtil;

import app.model3.MicStatus;

import app.util5.ApiClient;
import app.util5.ScalePulseAnimator;

import tracking.AnalyticsTracker;
import app.apksig.ApkSignatureUtils;

import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;

import waitorder.WaitOrderListener;

/**
 * The type Select call dialog 2.
 * 选择立即通话界面
 */
public class SelectCallDialog2 extends DialogFragment
    implements View.OnClickListener, BirthChartController.BirthChartListener {

  public static final int STATE_IDLE = 0;

  public TextView masterNameView;

  public PhoneNumInputView phoneInput;

  public ImageView headView;
  public TextView           balanceView;
  public TextView           maxTimeView;

  /**
   * The Fragment manager.
   */
  public FragmentManager fragmentManager;

  /**
   * Filled from the master_info argument in onCreate. bindMasterInfo, createOrder and onClick all
   * dereference it.
   */
  public MicStatus         masterInfo;
  public TextView          rechargeBtn;
  public TextView          fancyMemberView;
  public StrikeThruTextView originPriceView;
  public TextView          priceView;
  public TextView          lureTextView;
  /**
   * The Activity.
   */
  public FragmentActivity activity;
  /**
   * The Dialog.
   */
  public Dialog           dialog;

  public View             plusLayout;
  public View             confirmLayout;
  /**
   * The Loading view.
   */
  public SpinKitView              loadingView;
  public TextView         astrologerDetailView;
  /**
   * The Recharge layout.
   */
  public View                     rechargeLayout;
  public BirthChartController callQueue;

  /**
   * Set when a confirm passes every check and cleared only by the order callbacks. While it is
   * true, onClick ignores every tap, recharge included.
   */
  public boolean submitting = false;

  public int maxMinutes;

  /**
   * Defaults to 5 and is replaced by limitMoneyTime whenever that is zero or more.
   */
  public int minMinutes = 5;
  /**
   * The Host.
   */
  public OrderHost host;

  /**
   * The interface Order host.
   */
  public interface OrderHost {
  }

  @Override public final Dialog onCreateDialog(Bundle savedInstanceState) {
    View contentView =
        LayoutInflater.from(activity).inflate(R.layout.select_call_dialog_layout, null);
    loadingView = contentView.findViewById(R.id.video_loading_spin);
    headView = contentView.findViewById(R.id.user_head);
    masterNameView = contentView.findViewById(R.id.master_name);
    phoneInput = contentView.findViewById(R.id.call_phone_num_input_view);
    contentView.findViewById(R.id.call_close).setOnClickListener(new DismissClickListener(this));
    lureTextView = contentView.findViewById(R.id.lure_text);
    priceView = contentView.findViewById(R.id.live_mic_price);
    originPriceView = contentView.findViewById(R.id.live_mic_price_origin);
    balanceView = contentView.findViewById(R.id.your_balance_tv);
    maxTimeView = contentView.findViewById(R.id.max_time_tv);
    rechargeBtn = contentView.findViewById(R.id.recharge_btn);
    fancyMemberView = contentView.findViewById(R.id.master_fancy_member_paid_tv);
    plusLayout = contentView.findViewById(R.id.plus_layout);
    confirmLayout = contentView.findViewById(R.id.confirm_layout);
    astrologerDetailView = contentView.findViewById(R.id.live_astrologer_detail_tv);
    rechargeLayout = contentView.findViewById(R.id.recharge_layout);

    confirmLayout.setOnClickListener(this);
    rechargeBtn.setOnClickListener(this);

    bindMasterInfo();
    // Stops the host window from resizing for the keyboard; the dialog window gets the same mode
    // below.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    if (dialog == null) {
      dialog = new Dialog(activity, R.style.dim_dialog);
      Window window = dialog.getWindow();
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
      window.setContentView(contentView);
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(true);
    }
    // Recreated on each onCreateDialog with this fragment as listener, so onChartSaved and
    // onChartDismissed come back here.
    callQueue = new BirthChartController(fragmentManager, this);
    return dialog;
  }

  public final void bindMasterInfo() {
    // Integer division drops partial minutes, so a maxTimeLimit of 299 seconds gives 4.
    maxMinutes = masterInfo.maxTimeLimit / 60;
    minMinutes = masterInfo.limitMoneyTime >= 0 ? masterInfo.limitMoneyTime : minMinutes;
    //Plus
    if (masterInfo.priority == 1 || masterInfo.priority == 2) {
      // The discount is the truncated percent saved against chargeHistory: a charge of 30 and a
      // history of 50 give 100 - 60 = 40. A value of zero or less leaves plusLayout untouched.
      int discountPercent = (int) (100 - ApkSignatureUtils.parseDoubleOrZero(masterInfo.charge) / ApkSignatureUtils.parseDoubleOrZero(masterInfo.chargeHistory) * 100);
      if (discountPercent > 0) {
        fancyMemberView.setText(getString(R.string.live_mic_plus_off, String.valueOf(discountPercent)));
        plusLayout.setVisibility(View.VISIBLE);
      }
    }
    if(masterInfo.isCategoryMatch) {
      astrologerDetailView.setText(R.string.doctor_master_detail);
    }

    balanceView.setText(getString(R.string.join_queue_balance, ApkSignatureUtils.formatPriceString(masterInfo.userAccountBalance)));
    maxTimeView.setText(getString(R.string.join_queue_maxtiime, String.valueOf(maxMinutes)));
    masterNameView.setText(masterInfo.name);
    ImageLoader.loadWithPlaceholder(activity, LogUtils.buildMasterImageUrl(masterInfo.masterId + ""), headView,
        R.drawable.user_default);
    if (ApkSignatureUtils.parseDoubleOrZero(masterInfo.charge) < ApkSignatureUtils.parseDoubleOrZero(masterInfo.chargeHistory)) {
      originPriceView.setText(getString(R.string.order_pirce, ApkSignatureUtils.formatPriceString(masterInfo.chargeHistory)));
    }
    // There are three price cases. A zero charge shows the free label and hint; a positive
    // activity serviceCharge shows the tagged price and hint; otherwise the plain price shows and
    // the hint is hidden.
    if (ApkSignatureUtils.parseDoubleOrZero(masterInfo.charge) == 0) {
      priceView.setText(R.string.home_free);
      priceView.setTextColor(getResources().getColor(R.color.color_965efb));
      lureTextView.setText(getString(R.string.detail_free_hint, String.valueOf(maxMinutes)));
      lureTextView.setVisibility(View.VISIBLE);
    } else {
      if (masterInfo.activityInfo != null
          && masterInfo.activityInfo.serviceCharge > 0) {
        priceView.setText(getString(R.string.home_item_user_tag,
            ApkSignatureUtils.formatPriceString(masterInfo.charge)));
        priceView.setTextColor(getResources().getColor(R.color.color_965efb));
        lureTextView.setText(getString(R.string.detail_5_hint, String.valueOf(maxMinutes)));
        lureTextView.setVisibility(View.VISIBLE);
      } else {
        lureTextView.setVisibility(View.GONE);
        priceView.setText(getString(R.string.order_pirce, ApkSignatureUtils.formatPriceString(masterInfo.charge)));
      }
    }

    // Uses the same test as onClick: maxMinutes 4 against minMinutes 5 marks both the confirm and
    // recharge areas as short of balance.
    confirmLayout.setBackgroundResource(maxMinutes < minMinutes ? R.drawable.service_nomoney_full_bg:R.drawable.master_service_full_bg);

    if (maxMinutes < minMinutes) {
      rechargeLayout.setBackgroundResource(R.drawable.draw_red_4);
    } else {
      rechargeLayout.setBackground(null);
    }
  }

  /**
   * Sends the order request for the number in phoneInput and handles the result in callbacks.
   * Callers first show loadingView and, from onClick, set submitting; both callbacks undo these.
   */
  public final void createOrder() {
    LogUtils.logDebug("call create order = createAndConnect success");
    String phoneNumber = phoneInput.getFullNumInputted();
      Bundle bundle = new Bundle();
    bundle.putString("user_id", com.bumptech.glide.manager.SessionHelper.getUserId());
    bundle.putString("master_id", String.valueOf(masterInfo.masterId));
    bundle.putString("master_price", masterInfo.charge);

    phoneInput.cacheNumberIfChanged();
      Analytics.logEvent(bundle,
              "call_cellular_submitnumber");

      ResultDispatcher dispatcher= ResultDispatcher.getInstance();
      String masterId = String.valueOf(masterInfo.masterId);
      String charge = masterInfo.charge;
      // The success callback reuses the bundle above, so the success event carries the same
      // fields.
      ResultDispatcher.ResultCallback2 resultCallback = new ResultDispatcher.ResultCallback2(){
          @Override
          public final void onSuccess(Serializable data) {
              // The payload is cast to Integer. Only status 0 goes on; any other code just hides
              // loading and leaves the dialog open.
              int statusCode = (Integer) data;
              submitting = false;
              loadingView.setVisibility(View.GONE);
              Analytics.logEvent(bundle,
                      "call_cellular_submitnumber_success");
              if(statusCode == 0) {
                  AnalyticsTracker.trackEvent(3, null);

                  // These preferences must be written before WaitCallDialog is built, because its
                  // startTime field and its views read them at construction.
                  PrefsHelper.putLong("exotel_call_time", System.currentTimeMillis());
                  PrefsHelper.putInt("exotel_call_type", 1);
                  PrefsHelper.putString("exotel_call_master_name", masterInfo.name);
                  PrefsHelper.putString("exotel_call_master_img", masterInfo.avatar);
                  // With a host, the wait dialog comes from the activity's WaitOrderHelper and
                  // gets a WaitOrderListener for its back button. Without a host it opens on this
                  // fragment's activity with no listener.
                  if(host != null) {
                      MasterDetailActivity detailActivity = (MasterDetailActivity) host;
                      LogUtils.logDebug("SELECT_CALL_EXOTEL = 111");
                      WaitOrderHelper helper = detailActivity.waitOrderHelper;
                      // No dialog opens if the helper is missing or its activity is not alive;
                      // this fragment is dismissed either way.
                      if (helper != null && AppUtils.isActivityAlive(helper.activity)) {
                          WaitCallDialog waitDialog = new WaitCallDialog(helper.activity);
                          waitDialog.listener = new WaitOrderListener(helper, 2);
                          waitDialog.show();
                      }
                  } else {
                      LogUtils.logDebug("SELECT_CALL_EXOTEL = 111");
                      if (AppUtils.isActivityAlive(activity)) {
                          WaitCallDialog dialog = new WaitCallDialog(activity);
                          dialog.show();
                      }
                  }
                  dismiss();
              }

          }
          @Override
          public final void onFailure(int errorCode) {
              // The dialog stays open with a toast, so confirm can be tapped again.
              ToastUtil.showRes(R.string.live_net_work_error);
              submitting = false;
              loadingView.setVisibility(View.GONE);
          }
      };
      // The parameters go into a signed GET URL, and CallOrderCallback passes the response to
      // resultCallback through the dispatcher.
      HashMap params = MapUtil.hashMapOf("master_id", masterId, "charge", charge);
      params.put("user_phone", phoneNumber);
      CallOrderCallback responseCallback = new CallOrderCallback(dispatcher, resultCallback);
      ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Exotelcall/call_create_order_connect_flow", params), responseCallback);
  }

  /**
   * Resumes the order that onClick deferred to callQueue.show2(), showing loading first.
   */
  @Override public final void onChartSaved() {
    loadingView.setVisibility(View.VISIBLE);
    createOrder();
  }

  @Override
  public final void dismiss() {
    dismissAllowingStateLoss();
  }

  /**
   * Closes the chart fragment first, if there is one, then this dialog.
   */
  @Override public final void onChartDismissed() {
    if (callQueue != null) {
      if (callQueue.birthChartFragment != null) {
        callQueue.birthChartFragment.dismiss();
      }
    }
    dismiss();
  }

    @Override
    public final void show(FragmentManager manager, String tag) {
        androidx.fragment.app.FragmentTransaction transaction = FragmentTransactionHelper.newTransaction(manager, manager);
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
  public final void onClick(View v) {
    if (submitting) {
      return;
    }
    switch (v.getId()) {
      case R.id.confirm_layout:
        if (AppContextHolder.isBlocked(activity)) {
          return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("user_id", com.bumptech.glide.manager.SessionHelper.getUserId());
        bundle.putString("master_id", String.valueOf(masterInfo.masterId));
        // Records whether the number was valid at tap time, logged before the checks below.
        bundle.putBoolean("isCanGO", phoneInput.isValidNumber());
        bundle.putString("master_price", masterInfo.charge);

        Analytics.trackEvent(bundle,
                "call_click_start_exp");
        // The balance check comes before the number check. Too few minutes shows the recharge tip
        // with minMinutes and pulses the recharge button, and any exception from the animation is
        // ignored.
        if (maxMinutes < minMinutes) {
          ToastUtil.showText(getString(R.string.need_recharge_tips, minMinutes));
          try {
            ScalePulseAnimator.startPulse(1500, rechargeBtn);
          } catch (Exception e) {
            //
          }
          return;
        }

        if (!phoneInput.isValidNumber()) {
          ToastUtil.showRes(R.string.tips_valid_phone);
          return;
        }
        submitting = true;
        // When BirthChartController.counter is 1, the birth-chart step runs first and the order
        // waits for onChartSaved. Otherwise the order starts now.
        if (callQueue != null && BirthChartController.counter == 1) {
          callQueue.show2();
        } else {
          loadingView.setVisibility(View.VISIBLE);
          createOrder();
        }
        break;
      case R.id.recharge_btn:
        PaymentActivity.startPayment(activity, null, "master_detail", null);
        dismiss();
        break;
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    Bundle bundle = getArguments();
    // Without arguments masterInfo stays null, and bindMasterInfo would then fail in
    // onCreateDialog.
    if (bundle != null) {
      masterInfo = (MicStatus) bundle.getSerializable("master_info");
    }
  }
}
