package com.ev.live.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import app.coupon2.CouponTabFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import rewards.Coupon;

/** J17: the coupon wallet lists the user's coupons by state; a code exchanged there becomes an available coupon. */
public class CouponActivityTest extends BackendTestBase {
  @Test
  public void aCodeExchangedInTheWalletIsSelectedAndListedAsAvailable() throws Exception {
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
  }

  private static void settle() throws InterruptedException {
    for (int i = 0; i < 12; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }

  /** Opens the wallet with the intent CouponActivity.start builds (from the Me tab: no extras). */
  private static CouponActivity open() throws InterruptedException {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    CouponActivity.start(host, null);
    Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
    CouponActivity screen = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
    settle();
    return screen;
  }
}
