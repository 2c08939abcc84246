package com.ev.live.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import app.apksig.ApkSignatureUtils;
import app.coupon2.CouponTabFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.google.gson.JsonObject;
import live.payment.PayGstDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import rewards.Coupon;

/** J17: a code exchanged in the coupon wallet becomes an available coupon, and a recharge with it charges what it shows. */
public class CouponActivityTest extends BackendTestBase {
  @Test
  public void aCodeExchangedInTheWalletIsListedAndARechargeWithItChargesWhatItShows() throws Exception {
    signInAsUser();
    CouponActivity screen = open();
    assertEquals(3, screen.pagerAdapter.getCount());
    CouponTabFragment home = (CouponTabFragment) screen.pagerAdapter.fragments.get(0);

    ((EditText) home.getView().findViewById(R.id.coupon_enter_edit_text)).setText("WELCOME50");
    home.getView().findViewById(R.id.coupon_enter_apply_btn).performClick();
    idle(12);
    assertEquals("Welcome offer", home.moneyText.getText().toString());

    CouponActivity again = open();
    CouponTabFragment available = (CouponTabFragment) again.pagerAdapter.fragments.get(0);
    Coupon listed = (Coupon) available.couponAdapter.coupons.get(0);
    assertEquals("Welcome offer", listed.title);

    // Applying it opens the recharge with the coupon.
    home.applyButton.performClick();
    Intent pay = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
    assertEquals(listed.uuid, pay.getStringExtra("extra_out_coupon_uuid"));

    // The recharge picks a package the coupon fits, and the order charges what the pay sheet shows.
    PaymentActivity recharge = open(PaymentActivity.class, pay);
    idle(12);
    assertEquals(listed.uuid, recharge.selectedCoupon.uuid);
    assertEquals("100", recharge.selectedUnit.amount);
    recharge.findViewById(R.id.wallet_recharge_btn).performClick();
    PayGstDialog sheet = (PayGstDialog) ShadowDialog.getLatestDialog();
    String shownTotal = sheet.totalText.getText().toString();
    sheet.findViewById(R.id.pay_gst_pay_tv).performClick();
    idle(12);
    JsonObject order = newestOrder();
    assertEquals(listed.uuid, order.get("coupon_uuid").getAsString());
    assertEquals(ApkSignatureUtils.formatPriceString(order.get("pay_amount").getAsString()), shownTotal);
  }

  /** Opens the wallet with the intent CouponActivity.start builds (from the Me tab: no extras). */
  private static CouponActivity open() throws InterruptedException {
    return openFor(CouponActivity.class, host -> CouponActivity.start(host, null));
  }
}
