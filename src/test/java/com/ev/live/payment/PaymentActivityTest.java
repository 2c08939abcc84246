package com.ev.live.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.ev.live.ui.main.MainActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import android.os.Looper;
import app.apksig.ApkSignatureUtils;
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.google.gson.JsonObject;
import com.razorpay.PaymentData;
import java.lang.reflect.Method;
import java.time.Duration;
import live.payment.PaymentSuccessDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J09: the wallet recharge screen shows balance and packages; a Razorpay recharge stays unpaid until the backend has it paid. */
public class PaymentActivityTest extends BackendTestBase {
  @Test
  public void showsTheBalanceThePackagesAndThePayChannels() throws Exception {
    signInAsUser();
    PaymentActivity screen = open();
    assertEquals(ApkSignatureUtils.formatPriceString(balance("1")), screen.walletRemainView.getText().toString());
    assertEquals(4, screen.unitRecyclerView.getAdapter().getItemCount());
    assertEquals(3, screen.payWayLayout.getChildCount());
    assertEquals(2, screen.payChannel);
  }

  @Test
  public void razorpayRechargeStaysUnpaidUntilTheBackendHasItPaid() throws Exception {
    signInAsUser();
    double before = Double.parseDouble(balance("1"));
    PaymentActivity screen = open();
    screen.unitRecyclerView.measure(0, 0);
    screen.unitRecyclerView.layout(0, 0, 1000, 1000);
    screen.unitRecyclerView.getChildAt(1).findViewById(R.id.payment_unit_item_root).performClick();
    screen.findViewById(R.id.wallet_recharge_btn).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.pay_gst_pay_tv).performClick();
    idle(12);
    JsonObject order = newestOrder();
    assertEquals("2", order.get("set_meal_id").getAsString());
    assertEquals("unpaid", order.get("pay_status").getAsString());
    String orderId = order.get("order_id").getAsString();

    // Checkout hands its result to the screen; the backend has no payment, so nothing is credited.
    screen.onPaymentSuccess("pay_1", paymentData(orderId));
    idle(12);
    assertFalse(ShadowDialog.getLatestDialog() instanceof PaymentSuccessDialog);
    assertEquals(before, Double.parseDouble(balance("1")), 0.001);

    // Once the backend has the payment, the retried check shows the new balance.
    assertTrue(server.markRechargePaid(orderId));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    idle(12);
    Dialog shown = ShadowDialog.getLatestDialog();
    assertTrue(shown instanceof PaymentSuccessDialog);
    String after = String.format("%.2f", before + 110);
    assertEquals(after, balance("1"));
    assertEquals(after, i_2.F().remainder);
    assertEquals(ApkSignatureUtils.formatPriceString(after), ((PaymentSuccessDialog) shown).remainNumText.getText().toString());
  }

  /** Laid out at phone size from the Me tab's wallet, the screen draws the balance, the packages, the channels and the pay button. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h780dp")
  public void theRechargeScreenFromTheMeTabDrawsWhatItHolds() throws Exception {
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    main.findViewById(R.id.home_tab_user).performClick();
    idleUntil(() -> main.findViewById(R.id.wallet_layout) != null);
    tap(main.findViewById(R.id.wallet_layout));
    PaymentActivity screen = open(PaymentActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
    idle(12);
    View root = screen.getWindow().getDecorView();
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    String[] names = {"balance", "first package", "channels", "pay button"};
    View[] views = {screen.walletRemainView, screen.unitRecyclerView.getChildAt(0), screen.payWayLayout, screen.walletRechargeButton};
    for (int i = 0; i < views.length; i++) {
      View shown = views[i];
      int[] at = new int[2];
      shown.getLocationInWindow(at);
      java.util.Set<Integer> colours = new java.util.HashSet<>();
      for (int x = Math.max(at[0], 0); x < Math.min(at[0] + shown.getWidth(), shot.getWidth()); x++) {
        for (int y = Math.max(at[1], 0); y < Math.min(at[1] + shown.getHeight(), shot.getHeight()); y++) {
          colours.add(shot.getPixel(x, y));
        }
      }
      assertTrue(names[i] + " is drawn on the screen", colours.size() > 1);
    }
  }

  /** Opens the screen with the intent PaymentActivity.startPayment builds. */
  private static PaymentActivity open() throws InterruptedException {
    return openFor(PaymentActivity.class, host -> PaymentActivity.startPayment(host, null, "wallet", null));
  }

  /** What Razorpay Checkout reports for a payment of the order (its setters are package-private). */
  private static PaymentData paymentData(String orderId) throws Exception {
    PaymentData data = new PaymentData();
    Method set = PaymentData.class.getDeclaredMethod("setOrderId", String.class);
    set.setAccessible(true);
    set.invoke(data, orderId);
    return data;
  }
}
