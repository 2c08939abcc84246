package com.ev.live.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import app.apksig.ApkSignatureUtils;
import app.coupon2.CouponTabFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.payment.PaymentActivityTest;
import com.ev.live.widget.TitleLayout;
import com.google.gson.JsonObject;
import live.payment.PayGstDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rewards.Coupon;

/** A code exchanged in the coupon wallet becomes an available coupon, and a recharge with it charges what it shows. */
public class CouponActivityTest extends BackendTestBase {
  @Test
  public void aCodeExchangedInTheWalletIsListedAndARechargeWithItChargesWhatItShows() throws Exception {
    signInAsUser();
    // The coupon page opened from the recharge screen: a wrong code is refused, a good one is listed and the field cleared.
    PaymentActivity recharge = PaymentActivityTest.open();
    layOutAtPhoneSize(recharge);
    tap(recharge.unitRecyclerView.getChildAt(1).findViewById(R.id.payment_unit_item_root));
    tap(recharge.findViewById(R.id.pay_coupon_enter_view));
    Intent toCoupons = shadowOf(recharge).getNextStartedActivityForResult().intent;
    CouponActivity screen = open(CouponActivity.class, toCoupons);
    CouponTabFragment home = (CouponTabFragment) screen.pagerAdapter.fragments.get(0);
    EditText code = home.getView().findViewById(R.id.coupon_enter_edit_text);
    code.setText("NOTACODE");
    tap(home.getView().findViewById(R.id.coupon_enter_apply_btn));
    idle(12);
    assertEquals(screen.getString(R.string.coupon_other_error_tips) + " (1008)", ShadowToast.getTextOfLatestToast());
    code.setText("WELCOME50");
    tap(home.getView().findViewById(R.id.coupon_enter_apply_btn));
    idle(12);
    assertEquals(screen.getString(R.string.coupon_activate_succ_tips), ShadowToast.getTextOfLatestToast());
    assertEquals("", code.getText().toString());
    layOutAtPhoneSize(screen);
    assertEquals(screen.getString(R.string.coupon_list_title), ((TitleLayout) screen.findViewById(R.id.coupon_title_layout)).titleText.getText().toString());
    assertTitleBarOneRow((TitleLayout) screen.findViewById(R.id.coupon_title_layout));
    StringBuilder rows = new StringBuilder();
    for (int i = 0; i < home.couponRecyclerView.getChildCount(); i++) {
      TextView title = home.couponRecyclerView.getChildAt(i).findViewById(R.id.coupon_item_title);
      rows.append(title == null ? "" : title.getText()).append('|');
    }
    assertTrue(rows.toString(), rows.toString().contains("|50 off a recharge of 100|"));
    assertEquals("Welcome offer", home.moneyText.getText().toString());

    // Applied, it is back on the recharge screen, and the recharge order carries it at the total the pay sheet shows.
    tap(home.applyButton);
    shadowOf(recharge).receiveResult(toCoupons, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    Coupon redeemed = home.selectedCoupon;
    assertEquals(redeemed.uuid, recharge.selectedCoupon.uuid);
    assertEquals("100", recharge.selectedUnit.amount);
    tap(recharge.findViewById(R.id.wallet_recharge_btn));
    PayGstDialog sheet = (PayGstDialog) ShadowDialog.getLatestDialog();
    String shownTotal = sheet.totalText.getText().toString();
    sheet.findViewById(R.id.pay_gst_pay_tv).performClick();
    idle(12);
    JsonObject order = newestOrder();
    assertEquals(redeemed.uuid, order.get("coupon_uuid").getAsString());
    assertEquals(ApkSignatureUtils.formatPriceString(order.get("pay_amount").getAsString()), shownTotal);

    // The wallet from the Me tab lists it; a code exchanged there opens the recharge with that coupon on a package it fits.
    CouponActivity wallet = open();
    CouponTabFragment available = (CouponTabFragment) wallet.pagerAdapter.fragments.get(0);
    assertEquals(redeemed.uuid, ((Coupon) available.couponAdapter.coupons.get(0)).uuid);
    ((EditText) available.getView().findViewById(R.id.coupon_enter_edit_text)).setText("EXTRA10");
    tap(available.getView().findViewById(R.id.coupon_enter_apply_btn));
    idle(12);
    tap(available.applyButton);
    Intent pay = shadowOf(wallet).getNextStartedActivityForResult().intent;
    assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
    PaymentActivity withIt = open(PaymentActivity.class, pay);
    idle(12);
    assertEquals("Extra 10%", withIt.selectedCoupon.title);
    assertEquals("500", withIt.selectedUnit.amount);
  }

  /** Opens the wallet with the intent CouponActivity.start builds (from the Me tab: no extras). */
  private static CouponActivity open() throws InterruptedException {
    return openFor(CouponActivity.class, host -> CouponActivity.start(host, null));
  }
}
