package master.wait.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import app.apksig.ApkSignatureUtils;
import app.live.dialog2.LiveMicFragment;
import app.master.request.MasterWaitManager;
import app.norveria.callback.PaymentChannelDialog;
import app.payment3.AmountAdapter;
import app.ui.ConfirmDialog;
import appcontext.AppContextHolder;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.main.MainActivity;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The master serves the queue: a tap on the home's queue float opens the queue dialog, where the waiting user shows;
 * starting puts the order in service, shown with the most minutes the user can pay for: at phone size its name and max time,
 * and no start views. While the user waits, a master's chat price says "astrologer busy"; once the master ends the order,
 * the user, still on the home she queued from, opens a master's page, which asks the queue again, and its chat price opens
 * the chat sheet. A live's recharge pendant is refused alike while she waits; once served, the live she opens from the home's
 * Live tab takes her chat line and its pendant offers her, who has not recharged, the recharge packages to pay through a
 * channel; once that recharge is paid, the pendant opens the recharge screen. */
public class MasterWaitDialogTest extends BackendTestBase {
  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void masterStartsTheFirstQueuedOrder() throws Exception {
    // Mohan is on air, his live showing a recharge pendant.
    String live = post("/Master/Livebroadcast/master_diy_live_ready", "user_id", "13").getJSONObject("live_scheduling")
        .getString("scheduling_id");
    post("/Master/Livebroadcast/master_diy_live_start", "user_id", "13", "scheduling_id", live);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO); // as the room asks
    String orderId = stand("/Appointqueue/appoint_queue_user_create?user_id=1&master_id=101&order_type=2&user_phone=9000000001")
        .getString("ev_call_order_id");
    // The waiting user's home, at its queue check, marks the user as queueing, so a master's chat price is refused.
    signInAsUser();
    MainActivity home = open(MainActivity.class, null);
    pump(8000);
    idleUntil(() -> AppContextHolder.isQueueing);
    assertTrue("the waiting user is queueing", AppContextHolder.isQueueing);
    MasterDetailActivity waiting = chatPriceTapped(home, () -> true);
    assertNull("a waiting user is refused", shadowOf(waiting).getNextStartedActivity());
    assertEquals(home.getString(R.string.tips_astrologer_busy), ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    assertNull("a waiting user's pendant is refused", shadowOf(pendantTapped(home, () -> true).getActivity()).getNextStartedActivity());
    assertEquals(home.getString(R.string.tips_astrologer_busy), ShadowToast.getTextOfLatestToast());
    OPENED.get(2).pause().stop().destroy();
    OPENED.get(1).pause().stop().destroy();
    OPENED.get(0).pause().stop(); // the user stays on her home, on the other phone
    signInAsMaster();
    nightModeAsAtLaunch();
    MainActivity host = open(MainActivity.class, null);
    masterHomeTab(host, h -> MasterWaitManager.getWaitView() != null);
    View queueFloat = ApkSignatureUtils.getMasterWaitFloatManager().floatView;
    queueFloat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    queueFloat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    pump(25);
    MasterWaitDialog dialog = (MasterWaitDialog) host.getSupportFragmentManager().findFragmentByTag("master_wait_dialog");
    for (int i = 0; i < 40 && dialog.startLayout.getVisibility() != View.VISIBLE; i++) {
      pump(25);
    }
    assertEquals("the waiting user is offered to the master", View.VISIBLE, dialog.startLayout.getVisibility());
    assertEquals("Asha", dialog.startNameView.getText().toString());
    layOutAtPhoneSize(dialog.dialog.getWindow().getDecorView());
    assertFalse("no chart lines for a user with no chart", shownOnScreen(dialog.solraRiaView));
    assertEquals(orderId, dialog.orderId);
    // The user queued for a call (order_type 2 as the queue screen sends it): the master sees a call.
    assertEquals(R.drawable.master_wait_start_call_icon, shadowOf(dialog.startTypeView.getDrawable()).getCreatedFromResId());

    dialog.startView.performClick();
    for (int i = 0; i < 40 && status(orderId) != 1; i++) {
      pump(25);
    }
    assertEquals("the queued order is in service", 1, status(orderId));
    // The order in service shows the whole minutes the user's wallet pays for at the order's charge.
    long minutes = (long) (Double.parseDouble(balance("1")) / row("orders", orderId).get("charge").getAsDouble());
    assertEquals(host.getString(R.string.master_wait_max_time, String.valueOf(minutes)), dialog.ongoingMaxTimeView.getText().toString());
    for (int i = 0; i < 40 && dialog.ongoingLayout.getVisibility() != View.VISIBLE; i++) {
      pump(25);
    }
    View screen = dialog.dialog.getWindow().getDecorView();
    layOutAtPhoneSize(screen);
    assertOnPhoneScreen(screen, R.id.wait_user_ongoing_name_tv, R.id.wait_user_ongoing_max_time_tv);
    assertEquals("Asha", dialog.ongoingNameView.getText().toString());
    assertFalse("no start views while served", shownOnScreen(dialog.startView) || shownOnScreen(dialog.cancelView)
        || shownOnScreen(dialog.startTimeView) || shownOnScreen(dialog.solraRiaView));

    // The master ends the order; the served user, back on the same home (its queue check long past), opens a master's
    // page and taps its chat price: she gets the chat sheet, not "astrologer busy".
    tap(dialog.endTextView);
    tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).positive);
    idle();
    signInAsUser();
    nightModeAsAtLaunch();
    AppContextHolder.isQueueing = true; // as her phone still has it: the master's screens here asked as the master
    OPENED.get(0).start().resume();
    assertEquals("the served order is ended", 2, status(orderId));
    LiveMicFragment mic = pendantTapped(home, () -> !AppContextHolder.isQueueing);
    PaymentChannelDialog offer = mic.feedView.payView.paymentDialog;
    idleUntil(() -> offer.dialog != null);
    assertEquals("the pendant offers the recharge packages", 4, offer.rechargeRecyclerView.getAdapter().getItemCount());
    // The packages stand side by side, each amount in its cell, the first marked; a tap on the second moves the mark.
    Rect first = packageShown(offer, 0, true), second = packageShown(offer, 1, false);
    assertTrue("the packages side by side: " + first + " " + second, first.top == second.top && first.right <= second.left);
    tap(((AmountAdapter.AmountViewHolder) offer.rechargeRecyclerView.findViewHolderForAdapterPosition(1)).itemLayout);
    idleUntil(() -> offer.rechargeAdapter.selectedPosition == 1);
    packageShown(offer, 0, false);
    packageShown(offer, 1, true);
    assertWordsOnOwnGround(offer.dialog);
    assertOnPhoneScreen("Razorpay", offer.razorpayItemView);
    tap(offer.razorpayItemView);
    tap(offer.dialog.findViewById(R.id.live_pay_go_tv));
    while (shadowOf(mic.getActivity()).getNextStartedActivityForResult() != null); // the rooms opened before
    tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_gst_pay_tv));
    idleUntil(() -> shadowOf(mic.getActivity()).peekNextStartedActivityForResult() != null);
    assertEquals("Razorpay Checkout opens", "com.razorpay.CheckoutActivity",
        shadowOf(mic.getActivity()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    assertEquals("razorpay", newestOrder().get("provider").getAsString());
    assertEquals("the recharge stays unpaid", "unpaid", newestOrder().get("pay_status").getAsString());
    say(mic.feedView.rootView.findViewById(R.id.live_input_layout), mic.getChildFragmentManager(), "Namaste");
    assertEquals("Namaste", mic.rtmHelper.roomViewModel.messageList.getValue().text);
    MasterDetailActivity page = chatPriceTapped(home, () -> !AppContextHolder.isQueueing);
    MessageActivity chat = open(MessageActivity.class, shadowOf(page).getNextStartedActivity());
    idleUntil(() -> chat.loadingDialog != null && chat.loadingDialog.getDialog() != null);
    assertTrue("the chat sheet shows, not \"astrologer busy\"", chat.loadingDialog != null && chat.loadingDialog.getDialog().isShowing());
    // Her recharge paid, the pendant of the live she enters again opens the recharge screen.
    assertTrue(server.markRechargePaid(newestOrder().get("order_id").getAsString()));
    tap(mic.feedView.rootView.findViewById(R.id.live_room_close));
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).negative.performClick(); // Leave
    assertEquals("the pendant opens the recharge screen", new ComponentName(home, PaymentActivity.class),
        shadowOf(pendantTapped(home, () -> true).getActivity()).getNextStartedActivity().getComponent());
  }

  /** From the home, opens master 102's page and, once it shows and (for a served user) the queue's reply is in, taps its chat price. */
  private static MasterDetailActivity chatPriceTapped(MainActivity home, BooleanSupplier replied) throws InterruptedException {
    MasterDetailActivity.start(home, "102");
    MasterDetailActivity page = open(MasterDetailActivity.class, shadowOf(home).getNextStartedActivity());
    idleUntil(() -> page.masterInfo != null && replied.getAsBoolean());
    tap(page.findViewById(R.id.message_price_layout));
    return page;
  }

  /** From the home's Live tab, enters the live on air and, once (for a served user) the queue's reply is in, taps its recharge pendant. */
  private static LiveMicFragment pendantTapped(MainActivity home, BooleanSupplier replied) throws Exception {
    LiveMicFragment mic = enterRoom(home);
    idleUntil(() -> mic.feedView.payView.isShown() && replied.getAsBoolean());
    layOutAtPhoneSize(mic.getActivity());
    assertEquals("the pendant heads the room's left column", mic.feedView.payView, mic.feedView.leftLayout.getChildAt(0));
    assertOnPhoneScreen("the recharge pendant", mic.feedView.payView);
    tap(mic.feedView.payView);
    return mic;
  }

  /** At phone size, the package's cell shows whole with its amount and mark inside it; the mark is selected and its off icon shown if chosen. */
  private static Rect packageShown(PaymentChannelDialog offer, int p, boolean chosen) {
    layOutAtPhoneSize(offer.dialog.getWindow().getDecorView());
    AmountAdapter.AmountViewHolder row = (AmountAdapter.AmountViewHolder) offer.rechargeRecyclerView.findViewHolderForAdapterPosition(p);
    assertNotNull("package " + p + " laid out on the screen", row);
    assertOnPhoneScreen("package " + p, row.itemLayout);
    Rect cell = new Rect(), amount = new Rect(), mark = new Rect();
    row.itemLayout.getGlobalVisibleRect(cell);
    assertTrue("package " + p + "'s amount and mark in its cell", shownOnScreen(row.moneyText) && shownOnScreen(row.selectedLayout)
        && row.moneyText.getGlobalVisibleRect(amount) && cell.contains(amount) && row.selectedLayout.getGlobalVisibleRect(mark) && cell.contains(mark));
    assertEquals("package " + p + " marked", chosen, row.selectedLayout.isSelected() && row.offIcon.isShown());
    return cell;
  }

  private static int status(String orderId) throws Exception {
    return stand("/Callorder/get_order_allinfo?ev_call_order_id=" + orderId).getJSONObject("call_order_info").getInt("status");
  }
}
