package com.ev.live.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import app.apksig.ApkSignatureUtils;
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.razorpay.PaymentData;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import live.payment.PaymentSuccessDialog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J09: the wallet recharge screen shows balance and packages; a Razorpay recharge stays unpaid until the backend has it paid. */
public class PaymentActivityTest extends BackendTestBase {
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
    settle();
    JsonObject order = get("/Payment/get_user_payment_order?user_id=1").getAsJsonArray("payment_order_list").get(0).getAsJsonObject();
    assertEquals("2", order.get("set_meal_id").getAsString());
    assertEquals("unpaid", order.get("pay_status").getAsString());
    String orderId = order.get("order_id").getAsString();

    // Checkout hands its result to the screen; the backend has no payment, so nothing is credited.
    screen.onPaymentSuccess("pay_1", paymentData(orderId));
    settle();
    assertFalse(ShadowDialog.getLatestDialog() instanceof PaymentSuccessDialog);
    assertEquals(before, Double.parseDouble(balance("1")), 0.001);

    // Once the backend has the payment, the retried check shows the new balance.
    assertTrue(server.markRechargePaid(orderId));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    settle();
    Dialog shown = ShadowDialog.getLatestDialog();
    assertTrue(shown instanceof PaymentSuccessDialog);
    String after = String.format("%.2f", before + 110);
    assertEquals(after, balance("1"));
    assertEquals(after, i_2.F().remainder);
    assertEquals(ApkSignatureUtils.formatPriceString(after), ((PaymentSuccessDialog) shown).remainNumText.getText().toString());
  }

  private static void settle() throws InterruptedException {
    for (int i = 0; i < 12; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }

  /** Opens the screen with the intent PaymentActivity.startPayment builds. */
  private static PaymentActivity open() throws InterruptedException {
    Activity host = start(Activity.class, null);
    PaymentActivity.startPayment(host, null, "wallet", null);
    Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
    PaymentActivity screen = start(PaymentActivity.class, intent);
    settle();
    return screen;
  }

  /** What Razorpay Checkout reports for a payment of the order (its setters are package-private). */
  private static PaymentData paymentData(String orderId) throws Exception {
    PaymentData data = new PaymentData();
    Method set = PaymentData.class.getDeclaredMethod("setOrderId", String.class);
    set.setAccessible(true);
    set.invoke(data, orderId);
    return data;
  }

  private static String balance(String userId) throws Exception {
    return get("/Payment/get_recharge_package_list?user_id=" + userId).get("user_account_balance").getAsString();
  }

  private static JsonObject get(String path) throws Exception {
    try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).build()).execute()) {
      return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
    }
  }
}
