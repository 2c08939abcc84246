package com.ev.live.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.apksig.ApkSignatureUtils;
import app.payment3.OrderAdapter;
import app.payment3.UnitAdapter;
import app.ui.InvoiceInputDialog;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.payment.phonepe.choose.UPIAppChooseDialog;
import com.ev.live.ui.main.MainActivity;
import com.google.gson.JsonObject;
import java.time.Duration;
import live.payment.PaymentSuccessDialog;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet recharge screen, opened from the Me tab, shows balance and packages; a Razorpay recharge opens
 * Checkout and stays unpaid until the backend has it paid; a Paytm recharge shows the new balance once its status check
 * finds it paid; the recharge history lists the orders line by line and sends an invoice of the paid ones to a valid e-mail.
 */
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

    // Razorpay Checkout opens on the backend's order with the key the manifest gives.
    Intent checkout = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
    JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
    assertEquals(orderId, options.getString("order_id"));
    assertEquals(screen.getString(R.string.razorpay_api_key), options.getString("key"));

    // Checkout hands its result to the screen; the backend has no payment, so nothing is credited.
    shadowOf(screen).receiveResult(checkout, 1, new Intent().putExtra("RESULT", new JSONObject()
        .put("razorpay_payment_id", "pay_1").put("razorpay_order_id", orderId).put("razorpay_signature", "sig").toString()));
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
    assertEquals(after, SessionHelper.getUserInfo().remainder);
    assertEquals(ApkSignatureUtils.formatPriceString(after), ((PaymentSuccessDialog) shown).remainNumText.getText().toString());
  }

  /** A Paytm recharge the backend has paid shows the success dialog, titled so, with the new balance under its label on the phone's screen. */
  @Test
  @Config(qualifiers = "w360dp-h780dp")
  public void paytmRechargeThePaymentCheckFindsPaidShowsTheNewBalance() throws Exception {
    signInAsUser();
    double before = Double.parseDouble(balance("1"));
    PaymentActivity screen = open();
    layOutAtPhoneSize(screen);
    assertOnPhoneScreen("Paytm", screen.paytmItemView);
    tap(screen.paytmItemView);
    assertEquals(1, screen.payChannel);
    tap(screen.unitRecyclerView.getChildAt(1).findViewById(R.id.payment_unit_item_root));
    tap(screen.findViewById(R.id.wallet_recharge_btn));
    ShadowDialog.getLatestDialog().findViewById(R.id.pay_gst_pay_tv).performClick();
    idle(12);
    JsonObject order = newestOrder();
    assertEquals("paytm", order.get("provider").getAsString());
    assertTrue(server.markRechargePaid(order.get("order_id").getAsString()));

    // The app checks the order 30 s after Paytm opens.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PaymentSuccessDialog);
    assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentSuccessDialog);
    PaymentSuccessDialog shown = (PaymentSuccessDialog) ShadowDialog.getLatestDialog();
    String after = String.format("%.2f", before + 110);
    assertEquals(after, balance("1"));
    layOutAtPhoneSize(shown.getWindow().getDecorView());
    assertOnPhoneScreen(shown.getWindow().getDecorView(), R.id.payment_confirm_title, R.id.payment_confirm_remainder_text);
    assertOnPhoneScreen("new balance", shown.remainNumText);
    assertEquals("Recharge successful", ((TextView) shown.findViewById(R.id.payment_confirm_title)).getText().toString());
    assertEquals("Your balance", ((TextView) shown.findViewById(R.id.payment_confirm_remainder_text)).getText().toString());
    assertEquals(ApkSignatureUtils.formatPriceString(after), shown.remainNumText.getText().toString());
  }

  /** Laid out at phone size from the Me tab's wallet, the screen draws the balance, the packages, the channels and the pay button. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h780dp")
  public void theRechargeScreenFromTheMeTabDrawsWhatItHolds() throws Exception {
    signInAsUser();
    PaymentActivity screen = open();
    Bitmap shot = drawFrame(screen.getWindow().getDecorView());
    // The coupon entry's word while no coupon is chosen (its text is empty) is its hint.
    assertEquals(screen.getString(R.string.coupon_choose_hint), screen.couponCodeView.getHint().toString());
    String[] names = {"balance", "first package", "channels", "pay button", "coupon entry's word"};
    View[] views = {screen.walletRemainView, screen.unitRecyclerView.getChildAt(0), screen.payWayLayout, screen.walletRechargeButton, screen.couponCodeView};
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
    // Each package's amount and bonus read on what is drawn behind them; the first, chosen, has its amount in white.
    assertTrue(((UnitAdapter) screen.unitRecyclerView.getAdapter()).items.get(0).active);
    for (int row = 0; row < screen.unitRecyclerView.getChildCount(); row++) {
      for (int id : new int[] {R.id.pay_item_amount, R.id.payment_item_coupon_gift_tv}) {
        TextView text = screen.unitRecyclerView.getChildAt(row).findViewById(id);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        if (text.getVisibility() == View.VISIBLE && at[1] < shot.getHeight()) {
          assertTrue(text.getText() + " reads", readsIn(shot, text));
        }
      }
    }
  }

  /**
   * The UPI app chooser of the PhonePe channel (shown as the pay button shows it; the stand-in offers the channel in no
   * region) closes when the system recreates the screen, and the recreated screen shows the packages again.
   */
  @Test
  public void theUpiAppChooserClosesWhenTheScreenIsRecreated() throws Exception {
    signInAsUser();
    PaymentActivity screen = open();
    new UPIAppChooseDialog(screen, java.util.Arrays.asList("com.phonepe.app"), screen.phonePeSdk)
        .show(screen.getSupportFragmentManager(), "upi_choose");
    idle();
    assertTrue(((UPIAppChooseDialog) screen.getSupportFragmentManager().findFragmentByTag("upi_choose")).getDialog().isShowing());
    PaymentActivity recreated = (PaymentActivity) OPENED.get(OPENED.size() - 1).recreate().get();
    idle(12);
    assertNull(recreated.getSupportFragmentManager().findFragmentByTag("upi_choose"));
    assertEquals(4, recreated.unitRecyclerView.getAdapter().getItemCount());
  }

  @Test
  public void rechargeHistoryListsPaidAndUnpaidOrdersWithTheirLines() throws Exception {
    signInAsUser();
    String unpaid = post("/Razorpay/create_razorpay_order", "user_id", "1", "set_meal_id", "3").getString("razorpay_order_id");
    String paid = post("/Razorpay/create_razorpay_order", "user_id", "1", "set_meal_id", "1").getString("razorpay_order_id");
    assertTrue(server.markRechargePaid(paid));
    PaymentActivity wallet = open();
    wallet.findViewById(R.id.pay_order_history_enter).performClick();
    OrderPaymentActivity history = open(OrderPaymentActivity.class, shadowOf(wallet).getNextStartedActivity());
    idleUntil(() -> ((OrderAdapter) history.recyclerView.getAdapter()).getItemCount() >= 2);
    layOutAtWindowSize(history);

    View paidRow = row(history, paid);
    assertEquals("razorpay", line(paidRow, R.id.pay_order_channel_layout));
    assertEquals("50", line(paidRow, R.id.pay_order_recharge_layout));
    assertEquals("9", line(paidRow, R.id.pay_order_tax_layout));
    assertEquals(history.getString(R.string.pay_order_tax), ((TextView) paidRow.findViewById(R.id.pay_order_tax_layout)
        .findViewById(R.id.payment_order_line_key)).getText().toString());
    assertEquals("50", ((TextView) paidRow.findViewById(R.id.payment_order_total_count)).getText().toString());
    View unpaidRow = row(history, unpaid);
    assertEquals("200", line(unpaidRow, R.id.pay_order_recharge_layout));
    assertEquals("230", ((TextView) unpaidRow.findViewById(R.id.payment_order_total_count)).getText().toString());
    assertEquals(View.GONE, unpaidRow.findViewById(R.id.pay_order_discount_layout).getVisibility());

    // The paid recharge can be invoiced: a wrong e-mail is refused in the dialog, a right one is sent.
    View invoice = history.findViewById(R.id.order_top_invoice_tv);
    assertEquals(View.VISIBLE, invoice.getVisibility());
    invoice.performClick();
    InvoiceInputDialog dialog = (InvoiceInputDialog) ShadowDialog.getLatestDialog();
    dialog.emailEdit.setText("asha.example.com");
    dialog.findViewById(R.id.confirm_btn).performClick();
    assertEquals(history.getString(R.string.tips_input_email), ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing());
    dialog.emailEdit.setText("asha@example.com");
    dialog.findViewById(R.id.confirm_btn).performClick();
    idleUntil(() -> history.getString(R.string.pay_invoice_sended).equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(history.getString(R.string.pay_invoice_sended), ShadowToast.getTextOfLatestToast());
    assertEquals("asha@example.com", table("invoices").values().iterator().next().get("to_email").getAsString());
  }

  /** The row the history shows for the order (its id line holds the order id). */
  private static View row(OrderPaymentActivity history, String orderId) {
    for (int i = 0; i < history.recyclerView.getChildCount(); i++) {
      View child = history.recyclerView.getChildAt(i);
      if (child.findViewById(R.id.pay_order_id_layout) != null && orderId.equals(line(child, R.id.pay_order_id_layout))) {
        return child;
      }
    }
    throw new AssertionError("no row shows order " + orderId);
  }

  /** The value a line of a history row shows. */
  private static String line(View row, int lineLayout) {
    return ((TextView) row.findViewById(lineLayout).findViewById(R.id.payment_order_line_value)).getText().toString();
  }

  /** Opens the recharge screen as the user does: the wallet on the Me tab of the main screen. */
  public static PaymentActivity open() throws InterruptedException {
    MainActivity main = open(MainActivity.class, null);
    meTab(main, f -> f.walletLayout != null).walletLayout.performClick();
    PaymentActivity screen = open(PaymentActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
    idle(12);
    return screen;
  }
}
