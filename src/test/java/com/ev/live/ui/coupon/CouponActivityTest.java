package com.ev.live.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import app.apksig.ApkSignatureUtils;
import app.coupon2.CouponTabFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import live.payment.PayGstDialog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import rewards.Coupon;

/** J17: a code exchanged in the coupon wallet becomes an available coupon, and a recharge with it charges what it shows. */
public class CouponActivityTest extends BackendTestBase {
  private static final List<ActivityController<?>> started = new ArrayList<>();

  /** Leaves every screen the test opened, as the user would. */
  @After
  public void leaveScreens() {
    for (int i = started.size() - 1; i >= 0; i--) {
      started.get(i).pause().stop().destroy();
    }
    started.clear();
  }

  private static <T extends Activity> T start(Class<T> type, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    started.add(controller);
    return controller.get();
  }

  @Test
  public void aCodeExchangedInTheWalletIsListedAndARechargeWithItChargesWhatItShows() throws Exception {
    signInAsUser();
    CouponActivity screen = open();
    assertEquals(3, screen.pagerAdapter.getCount());
    CouponTabFragment home = (CouponTabFragment) screen.pagerAdapter.fragments.get(0);

    ((EditText) home.getView().findViewById(R.id.coupon_enter_edit_text)).setText("WELCOME50");
    home.getView().findViewById(R.id.coupon_enter_apply_btn).performClick();
    settle();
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
    PaymentActivity recharge = start(PaymentActivity.class, pay);
    settle();
    assertEquals(listed.uuid, recharge.selectedCoupon.uuid);
    assertEquals("100", recharge.selectedUnit.amount);
    recharge.findViewById(R.id.wallet_recharge_btn).performClick();
    PayGstDialog sheet = (PayGstDialog) ShadowDialog.getLatestDialog();
    String shownTotal = sheet.totalText.getText().toString();
    sheet.findViewById(R.id.pay_gst_pay_tv).performClick();
    settle();
    JsonObject order = newestOrder();
    assertEquals(listed.uuid, order.get("coupon_uuid").getAsString());
    assertEquals(ApkSignatureUtils.formatPriceString(order.get("pay_amount").getAsString()), shownTotal);
  }

  private static JsonObject newestOrder() throws Exception {
    try (Response r = new OkHttpClient().newCall(new Request.Builder()
        .url(server.baseUrl() + "/Payment/get_user_payment_order?user_id=1").build()).execute()) {
      return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data")
          .getAsJsonArray("payment_order_list").get(0).getAsJsonObject();
    }
  }

  private static void settle() throws InterruptedException {
    for (int i = 0; i < 12; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }

  /** Opens the wallet with the intent CouponActivity.start builds (from the Me tab: no extras). */
  private static CouponActivity open() throws InterruptedException {
    Activity host = start(Activity.class, null);
    CouponActivity.start(host, null);
    Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
    CouponActivity screen = start(CouponActivity.class, intent);
    settle();
    return screen;
  }
}
