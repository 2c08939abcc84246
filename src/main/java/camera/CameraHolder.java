package camera;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import api.model.RechargeOption;

import app.device.DeviceInfo;
import app.ui.BaseLoadingDialog;
import app.util2.AppUtils;
import app.util2.ToastUtil;

import appcontext.AppContextHolder;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import live.payment.PayFailDialog;
import live.payment.PaymentSuccessDialog;

import rewards.Coupon;

import user.info.UserCoreInfo;

/**
 * Region and currency, live-state checks, the opened camera, and the payment dialogs (loading,
 * success, failure). One class for the CameraHolder of every package.
 */
public final class CameraHolder {

  /** Regions: 1 India, 2 international, 3 Singapore, 4 Malaysia (the recharge plan lists). */
  public static final int REGION_INDIA = 1;
  public static final int REGION_INTL = 2;
  public static final int REGION_SINGAPORE = 3;
  public static final int REGION_MALAYSIA = 4;

  /** The camera the preview opened, null when released. */
  public static Camera camera;

  /** The loading dialog shown while a payment order is created; one at a time. */
  public static Dialog loadingDialog;

  private CameraHolder() {
  }

  // ---- region and currency ----

  /** The device's region by its country: India (also when unknown), Singapore, Malaysia, else international. */
  public static int currentRegion() {
    if (DeviceInfo.isIndianRegion()) {
      return REGION_INDIA;
    }
    String country = DeviceInfo.getCountry();
    if ("sg".equalsIgnoreCase(country)) {
      return REGION_SINGAPORE;
    }
    if ("my".equalsIgnoreCase(country)) {
      return REGION_MALAYSIA;
    }
    return REGION_INTL;
  }

  public static int getRegionCode() {
    return currentRegion();
  }

  /** The user's country as orders carry it (1 India, 2 abroad ...). */
  public static int getCountryCode() {
    return currentRegion();
  }

  public static String currencySymbol(int region) {
    switch (region) {
      case REGION_INDIA:
        return "₹";
      case REGION_SINGAPORE:
        return "S$";
      case REGION_MALAYSIA:
        return "RM";
      default:
        return "$";
    }
  }

  public static String getCurrencySymbol(int region) {
    return currencySymbol(region);
  }

  /** The ISO currency code of the current region, as payment SDKs take it. */
  public static String getCurrency() {
    switch (currentRegion()) {
      case REGION_INDIA:
        return "INR";
      case REGION_SINGAPORE:
        return "SGD";
      case REGION_MALAYSIA:
        return "MYR";
      default:
        return "USD";
    }
  }

  /** The flag put before a user's name: country 1 India, 2 US; any other country has none (""). */
  public static String formatCountry(int country) {
    if (country == 1) {
      return "\uD83C\uDDEE\uD83C\uDDF3";
    } else if (country == 2) {
      return "\uD83C\uDDFA\uD83C\uDDF8";
    }
    return "";
  }

  public static String countryFlag(int country) {
    return formatCountry(country);
  }

  public static String getCountryName(int country) {
    return formatCountry(country);
  }

  /**
   * Tax at ratePercent on the price: with withPrice the taxed total (100 at 18 gives 118.0), else the
   * tax alone (18.0). A price that is no number counts as 0.
   */
  public static double calcTaxedPrice(double ratePercent, String price, boolean withPrice) {
    double amount;
    try {
      amount = Double.parseDouble(price);
    } catch (Exception e) {
      amount = 0;
    }
    double tax = amount * ratePercent / 100;
    return withPrice ? amount + tax : tax;
  }

  // ---- live state ----

  /** A master's line state that means on air: 4 (live), 6 and 7 (the other live kinds). */
  public static boolean isLiveState(int state) {
    return state == 4 || state == 6 || state == 7;
  }

  public static boolean isLiveStatus(int state) {
    return isLiveState(state);
  }

  public static boolean isLive(int state) {
    return isLiveState(state);
  }

  public static boolean isLiveType(int state) {
    return isLiveState(state);
  }

  // ---- payment ----

  /** The analytics parameters of a payment: its source and the coupon's batch. */
  public static Bundle buildPaymentBundle(Coupon coupon, String source) {
    Bundle bundle = new Bundle();
    bundle.putString("source", source);
    if (coupon != null) {
      bundle.putString("batch_id", coupon.batchId);
    }
    return bundle;
  }

  public static Bundle buildEventParams(Coupon coupon, String source) {
    return buildPaymentBundle(coupon, source);
  }

  public static Bundle createPayBundle(Coupon coupon, String source) {
    return buildPaymentBundle(coupon, source);
  }

  public static void showLoading(Activity activity) {
    closePaymentDialog(activity);
    loadingDialog = new BaseLoadingDialog(activity);
    loadingDialog.show();
  }

  public static void closePaymentDialog(Activity activity) {
    if (loadingDialog != null) {
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
      loadingDialog = null;
    }
  }

  public static void handlePaymentError(Activity activity) {
    closePaymentDialog(activity);
    ToastUtil.show(R.string.wallet_pay_fail_text);
  }

  /** Shows the failure dialog with the recharge amount, the error code and message. */
  public static void showRechargeFailure(Activity activity, String orderId, RechargeOption item, String message, int code) {
    closePaymentDialog(activity);
    if (AppUtils.isActivityAlive(activity)) {
      new PayFailDialog(activity, orderId, item != null ? item.amount : "", code, message).show();
    }
  }

  public static void onRechargeFail(Activity activity, String orderId, RechargeOption item, String message, int code) {
    showRechargeFailure(activity, orderId, item, message, code);
  }

  /**
   * Shows the success dialog with the balance. The paying SDKs hand a payment id where the return
   * page hands the new balance: a balance given is saved, else the saved one is shown.
   */
  public static void showRechargeSuccess(Activity activity, FragmentManager fragmentManager, String balance,
      RechargeOption item, Coupon coupon, String source, String orderId) {
    closePaymentDialog(activity);
    if (balance != null && AppUtils.isDouble(balance)) {
      AppContextHolder.updateBalance(balance);
    } else {
      UserCoreInfo info = SessionHelper.getUserInfo();
      balance = info != null ? info.remainder : "";
    }
    if (AppUtils.isActivityAlive(activity)) {
      new PaymentSuccessDialog(activity, balance, orderId).show();
    }
  }

  public static void onRechargeSuccess(Activity activity, FragmentManager fragmentManager, String balance,
      RechargeOption item, Coupon coupon, String source, String orderId) {
    showRechargeSuccess(activity, fragmentManager, balance, item, coupon, source, orderId);
  }

  public static void navigateToResult(Activity activity, FragmentManager fragmentManager, String balance,
      RechargeOption item, Coupon coupon, String source, String orderId) {
    showRechargeSuccess(activity, fragmentManager, balance, item, coupon, source, orderId);
  }

  public static void showPayDialog(Activity activity, FragmentManager fragmentManager, String balance,
      RechargeOption item, Coupon coupon, String source, String orderId) {
    showRechargeSuccess(activity, fragmentManager, balance, item, coupon, source, orderId);
  }
}
