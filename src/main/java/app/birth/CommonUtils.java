/*
 * Offers pure helpers over coupon lists plus a clipboard copy. selectBestOffer and selectMaxOffer
 * both filter coupons through isWithinCouponRange before comparing amounts.
 */
package app.birth;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import app.apksig.ApkSignatureUtils;
import app.util2.ToastUtil;
import com.ev.live.R;

import java.util.List;

import rewards.Coupon;

/**
 * Month and weekday names, coupon choice and clipboard helpers.
 */
public final class CommonUtils {
  public static final String[] MONTHS_SHORT = {
    "Jan", "Feb", "Mar", "Apr", "May", "Jun",
    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
  };
  public static final String[] MONTHS_LONG = {
          "January", "February", "March", "April", "May", "June",
          "July", "August", "September", "October", "November", "December"
  };

  public static final String[] WEEKDAYS_SHORT = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

  public static int retryLimit = 4;

  /**
   * Any failure, such as a null context, is swallowed, and then no toast is shown.
   */
  public static void copyCouponCode(Context context, String couponCode) {
    try {
      ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData couponClip = ClipData.newPlainText("Coupon Code", couponCode);
      clipboardManager.setPrimaryClip(couponClip);
      ToastUtil.show(R.string.refer_copy_success);
    } catch (Exception e) {
    }
  }

  /**
   * Type 2 coupons are compared by reduceAmount and type 1 coupons by discount percent of limit.
   * The larger of the two winners is returned, and a tie goes to type 2. For example, with limit
   * 500, a 10 percent coupon (50) beats a 40 reduction but ties with a 50 reduction, which wins.
   * Returns null when nothing qualifies.
   */
  public static Coupon selectBestOffer(double limit, List<Coupon> offers) {
    Coupon percentageOffer = null;
    Coupon discountOffer = null;
    if (offers != null && offers.size() > 0) {
      for (Coupon coupon : offers) {
        if (coupon.couponType == 2 && isWithinCouponRange(limit, coupon)) {
          // Strict greater-than keeps the earlier coupon on equal amounts.
          if (discountOffer == null || ApkSignatureUtils.parseDoubleOrZero(coupon.reduceAmount) > ApkSignatureUtils.parseDoubleOrZero(discountOffer.reduceAmount)) {
            discountOffer = coupon;
          }
        }
      }
    }
    Coupon bestOffer = null;
    if (offers != null && offers.size() > 0) {
      for (Coupon coupon : offers) {
        if (coupon.couponType == 1 && isWithinCouponRange(limit, coupon)) {
          double coupDis = ApkSignatureUtils.parseDoubleOrZero(coupon.discount) * limit /100;
          // A zero or negative computed discount never qualifies, so a limit of 0 excludes all
          // type 1 coupons.
          if (coupDis > 0 &&
                  (percentageOffer == null || coupDis > ApkSignatureUtils.parseDoubleOrZero(percentageOffer.discount) * limit / 100)) {
            percentageOffer = coupon;
          }
        }
      }
    }

    if (discountOffer == null && percentageOffer != null) {
      bestOffer = percentageOffer;
    } else if (discountOffer != null && percentageOffer == null) {
      bestOffer = discountOffer;
    } else if (discountOffer != null) {
      double coupDis = ApkSignatureUtils.parseDoubleOrZero(percentageOffer.discount) * limit / 100;
      if (coupDis > ApkSignatureUtils.parseDoubleOrZero(discountOffer.reduceAmount)) {
        bestOffer = percentageOffer;
      } else {
        bestOffer = discountOffer;
      }
    }
    return bestOffer;
  }

  /**
   * Picks the in-range type 3 coupon with the largest giftDiamond; the first one wins ties, and
   * the result is null if none qualifies.
   */
  public static Coupon selectMaxOffer(double limit, List<Coupon> offers) {
    Coupon bestOffer = null;
    if (offers != null && offers.size() > 0) {
      for (Coupon coupon : offers) {
        if (coupon.couponType == 3 && isWithinCouponRange(limit, coupon)) {
          if (bestOffer == null || ApkSignatureUtils.parseDoubleOrZero(coupon.giftDiamond) > ApkSignatureUtils.parseDoubleOrZero(bestOffer.giftDiamond)) {
            bestOffer = coupon;
          }
        }
      }
    }
    return bestOffer;
  }

  /**
   * Returns false for a null bundle or an absent "extra_is_single" key.
   */
  public static boolean isSingleMode(Bundle arguments) {
    boolean singleMode = false;
    if (arguments != null) {
      singleMode = arguments.getBoolean("extra_is_single", false);
    }
    return singleMode;
  }

  /**
   * The price must reach fullAmount. An upper limit of 0 means no cap: with fullAmount 100, a
   * price of 5000 passes, but with an upper limit of 300, a price of 400 fails. A null coupon
   * returns false.
   */
  public static boolean isWithinCouponRange(double price, Coupon coupon) {
    return coupon != null &&
            price >= ApkSignatureUtils.parseDoubleOrZero(coupon.fullAmount) &&
            (ApkSignatureUtils.parseDoubleOrZero(coupon.amountUpperLimit) == 0 ||
                    price <= ApkSignatureUtils.parseDoubleOrZero(coupon.amountUpperLimit));
  }
}
