package com.ev.live.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import api.model.OrderDetail;
import app.invite.UserScoreFragment;
import app.liveorder.MasterOrderFragment;
import app.liveorder.OrderTabFragment;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.comment.UserCommentActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.orderfinish.OrderFinishUpThreeMinActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import comment.action.CommentActionDialog;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Order history, opened from the Me tab, lists the stand-in's orders by category, and the live orders' gift tab lists
 * them one under another; a master refunds; the user reviews an order (one under three minutes on the short-order feedback), adds to the review once and deletes it.
 */
public class OrderListActivityTest extends BackendTestBase {
  @Test
  public void historyListsTheFinishedChatUnderTheWantedCategory() throws Exception {
    String orderId = finishedChat("1", "101");
    signInAs("1", 0, "tester");
    Intent intent = new Intent().putExtra("order_category_id", "1");
    OrderListActivity activity = open(OrderListActivity.class, intent);
    MasterOrderFragment chat = (MasterOrderFragment) waitForPage(activity, 1);
    assertEquals(1, activity.viewPager.getCurrentItem());
    assertEquals("1", chat.mChannelId);
    List<?> rows = chat.mAdapter.items;
    assertEquals(orderId, ((OrderDetail) rows.get(0)).callOrderId);
    assertEquals("Guru Dev", ((OrderDetail) rows.get(0)).masterInfo.name);
  }

  @Test
  public void masterRefundMarksTheRowAndASecondRefundIsRefused() throws Exception {
    String orderId = finishedChat("1", "102");
    signInAs("12", 102, "tester");
    OrderListActivity activity = open(OrderListActivity.class, new Intent());
    MasterOrderFragment all = (MasterOrderFragment) waitForPage(activity, 0);
    OrderDetail row = (OrderDetail) all.mAdapter.items.get(0);
    assertEquals(orderId, row.callOrderId);
    all.mSelectedPosition = 0;
    all.mOrderHistoryPresenter.requestRefund(orderId, SessionHelper.getUserId());
    for (int i = 0; i < 80 && row.refundStatus == 0; i++) pump(25);
    assertEquals(1, row.refundStatus);
    assertEquals(1, post("/Callorder/get_order_allinfo", "ev_call_order_id", orderId)
        .getJSONObject("call_order_info").getInt("refund_status"));
    assertEquals(1013, post("/Callorder/order_refund_initiate", "ev_call_order_id", orderId, "user_id", "12").getInt("code"));
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp")
  public void fiveStarReviewIsSavedAndReturnsTheReviewedOrder() throws Exception {
    String orderId = finishedChat("1", "101");
    signInAs("1", 0, "tester");
    OrderDetail order = OrderDetail.parse(post("/Callorder/get_order_allinfo", "ev_call_order_id", orderId)
        .getJSONObject("call_order_info"));
    Intent intent = new Intent().putExtra("order_info", order).putExtra("identity", "user")
        .putExtra("fromSource", 3).putExtra("extra_pos", 0);
    OrderFinishActivity activity = open(OrderFinishActivity.class, intent);
    pump(25);
    UserScoreFragment score = (UserScoreFragment) activity.getSupportFragmentManager().findFragmentByTag("other");
    assertEquals("Guru Dev", score.masterName.getText().toString());
    layOutAtPhoneSize(activity);
    for (View shown : new View[] {score.score1Layout, score.score2Layout, score.score3Layout, score.score4Layout,
        score.score5Layout, score.nextLayout}) {
      assertTrue("the stars and Next show", shownOnScreen(shown));
    }
    assertEquals("5 stars", score.score5Layout.getContentDescription().toString());
    score.commentEdit.setText("Very clear");
    score.nextLayout.performClick();
    idleUntil(activity::isFinishing);
    assertTrue(activity.isFinishing());
    assertEquals(100, shadowOf(activity).getResultCode());
    OrderDetail returned = (OrderDetail) shadowOf(activity).getResultIntent().getSerializableExtra("extra_dto");
    assertEquals("5", returned.evaluation.score);
    JSONObject saved = post("/Callorder/get_order_allinfo", "ev_call_order_id", orderId).getJSONObject("call_order_info");
    assertEquals(1, saved.getInt("is_user_comment"));
    assertEquals("Very clear", saved.getJSONObject("evaluation_info").getString("content"));
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void finishedCallAndChatFromTheMeTabShowTheirRowsAndEachOpensItsReview() throws Exception {
    topUp();
    String chat = finishedChat("1", "101");
    // an order's limit is the minutes the wallet paid for when it was made: at 10.00 a minute for the call, 15.00 for the queue
    String callLimit = (long) (Double.parseDouble(balance("1")) / 10) + " mins";
    String call = finishedCall("1", "101");
    String queueLimit = (long) (Double.parseDouble(balance("1")) / 15) + " mins";
    String queue = post("/Appointqueue/appoint_queue_user_create", "user_id", "1", "master_id", "102", "order_type", "2", "user_phone", "9000000001")
        .getString("ev_call_order_id");
    signInAsUser();
    OrderListActivity activity = fromMeTab();
    MasterOrderFragment all = (MasterOrderFragment) waitForPage(activity, 0);
    layOutAtWindowSize(activity);
    // The tabs read whole, on one line each, and only the chosen one is underlined.
    TabLayout tabs = activity.tabLayout.tabLayout;
    for (int i = 0; i < tabs.getTabCount(); i++) {
      View tab = tabs.getTabAt(i).getCustomView();
      TextView label = tab.findViewById(R.id.tab_item_text);
      assertEquals(label.getText() + " on one line", 1, label.getLineCount());
      assertTrue(label.getText() + " whole", Layout.getDesiredWidth(label.getText(), label.getPaint()) <= label.getWidth());
      assertEquals(label.getText() + " underlined", i == tabs.getSelectedTabPosition(),
          tab.findViewById(R.id.tab_item_indicator).getVisibility() == View.VISIBLE);
    }

    View callRow = row(all, call);
    assertTrue("a row fits the screen", callRow.getHeight() < activity.getWindow().getDecorView().getHeight());
    assertEquals(View.GONE, callRow.findViewById(R.id.call_audio_view).getVisibility());
    // The 70 s call shows the two started minutes it is billed for, at 10.00 a minute.
    assertEquals("2 mins", ((TextView) callRow.findViewById(R.id.time_spend)).getText().toString());
    assertEquals("20.00", row("orders", call).get("order_consume_amount").getAsString());
    assertEquals(callLimit, ((TextView) callRow.findViewById(R.id.max_time_tv)).getText().toString());
    // Both are charged in the user's region, India: in rupees.
    assertEquals("₹20", ((TextView) callRow.findViewById(R.id.cost_tv)).getText().toString());
    View queueRow = row(all, queue);
    assertEquals(queueLimit, ((TextView) queueRow.findViewById(R.id.max_time_tv)).getText().toString());
    assertEquals("₹0", ((TextView) queueRow.findViewById(R.id.cost_tv)).getText().toString());
    // A queue order has no stars, doubts or refund of its own.
    for (int id : new int[] {R.id.order_comment_layout, R.id.doubts_layout, R.id.refund_layout}) {
      assertEquals(activity.getResources().getResourceEntryName(id), View.GONE, queueRow.findViewById(id).getVisibility());
    }
    // A chat has no recording: its row shows no player.
    assertEquals(View.GONE, row(all, chat).findViewById(R.id.call_audio_view).getVisibility());
    TextView review = row(all, chat).findViewById(R.id.review_layout);
    assertEquals(View.VISIBLE, review.getVisibility());
    assertEquals(activity.getString(R.string.order_review), review.getText().toString());
    review.performClick();
    Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(OrderFinishActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(chat, ((OrderDetail) next.getSerializableExtra("order_info")).callOrderId);

    // The two-minute call is under three minutes: its review is the short-order feedback.
    callRow.findViewById(R.id.review_layout).performClick();
    next = shadowOf(activity).getNextStartedActivity();
    assertEquals(OrderFinishUpThreeMinActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(call, ((OrderDetail) next.getSerializableExtra("order_info")).callOrderId);
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void giftTabOfTheLiveOrdersShowsTwoOrdersOnOneScreen() throws Exception {
    // Guru Dev goes live, the user gives him two gifts there, and he ends the live
    topUp();
    JSONObject live = post("/Master/Livebroadcast/master_diy_live_ready", "user_id", "11").getJSONObject("live_scheduling");
    String scheduling = live.getString("scheduling_id");
    post("/Master/Livebroadcast/master_diy_live_start", "user_id", "11", "scheduling_id", scheduling);
    for (int i = 0; i < 2; i++) {
      post("/Livegift/live_user_brush_gift_record", "user_id", "1", "master_id", "101", "live_room", live.getString("live_room"), "gift_id", "2");
    }
    post("/Master/Livebroadcast/master_diy_live_end", "user_id", "11", "scheduling_id", scheduling);
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    tap(meTab(main, f -> f.getView() != null).getView().findViewById(R.id.your_live_order_layout));
    OrderLiveGiftActivity orders = open(OrderLiveGiftActivity.class, shadowOf(main).getNextStartedActivity());
    tap(orders.tabLayout.tabLayout.getTabAt(1).view);
    OrderTabFragment gifts = (OrderTabFragment) orders.pagerAdapter.fragments.get(1);
    idleUntil(() -> gifts.pagerAdapter != null && gifts.pagerAdapter.getItemCount() >= 2);
    layOutAtPhoneSize(orders);
    drawFrame(orders.getWindow().getDecorView()); // ends the page's slide
    List<View> rows = new ArrayList<>();
    for (int i = 0; i < gifts.recyclerView.getChildCount(); i++) {
      View row = gifts.recyclerView.getChildAt(i);
      if (row.findViewById(R.id.live_order_id_tv) != null && shownOnScreen(row)) rows.add(row);
    }
    assertTrue("two orders on the screen, not " + rows.size(), rows.size() >= 2);
    for (View row : rows.subList(0, 2)) assertOnPhoneScreen(((TextView) row.findViewById(R.id.live_order_id_tv)).getText().toString(), row);
  }

  @Test
  public void ownReviewGetsOneAppendAndIsDeleted() throws Exception {
    topUp();
    String chat = finishedChat("1", "101");
    signInAsUser();
    call("/Evaluation/save_user_service_evaluation", "ev_call_order_id", chat, "score", "4", "content", "Good");
    OrderListActivity list = fromMeTab();
    MasterOrderFragment all = (MasterOrderFragment) waitForPage(list, 0);
    layOutAtWindowSize(list);
    TextView review = row(all, chat).findViewById(R.id.review_layout);
    assertEquals(list.getString(R.string.order_check_review), review.getText().toString());
    review.performClick();
    Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
    UserCommentActivity screen = open(UserCommentActivity.class, opened);

    // More, then add: the reply is sent and shown under the review.
    CommentActionDialog actions = moreActions(screen);
    assertEquals(View.VISIBLE, actions.dialog.findViewById(R.id.bottom_add_comment_layout).getVisibility());
    actions.dialog.findViewById(R.id.bottom_add_comment_layout).performClick();
    screen.actionDialog.commentEdit.setText("Thanks, it helped");
    screen.actionDialog.findViewById(R.id.comment_submit).performClick();
    idleUntil(() -> screen.dataChanged);
    JsonArray appends = reviewOf(chat).getAsJsonArray("append_evaluation_info");
    assertEquals(1, appends.size());
    assertEquals("Thanks, it helped", appends.get(0).getAsJsonObject().get("content").getAsString());
    assertEquals(1, screen.commentData.evaluation.appendEvaluations.size());

    // More again offers only delete; deleting returns the order without its review.
    actions = moreActions(screen);
    assertEquals(View.GONE, actions.dialog.findViewById(R.id.bottom_add_comment_layout).getVisibility());
    actions.dialog.findViewById(R.id.bottom_del_comment_layout).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
    idleUntil(screen::isFinishing);
    assertTrue(screen.isFinishing());
    assertEquals(100, shadowOf(screen).getResultCode());
    assertNull(reviewOf(chat));
    assertEquals(0, row("orders", chat).get("is_user_comment").getAsInt());

    // The list takes the returned order: its row offers a review again.
    shadowOf(list).receiveResult(opened, 100, shadowOf(screen).getResultIntent());
    layOutAtWindowSize(list);
    review = row(all, chat).findViewById(R.id.review_layout);
    assertEquals(list.getString(R.string.order_review), review.getText().toString());
  }

  @Test
  public void anOrderInAStateTheListsDoNotKnowGetsAPlainRow() throws Exception {
    String chat = finishedChat("1", "101");
    row("orders", chat).addProperty("status", 4);
    signInAsUser();
    OrderListActivity list = fromMeTab();
    MasterOrderFragment all = (MasterOrderFragment) waitForPage(list, 0);
    row(all, chat);

    // the master's Plus orders, given the same order, show it in a row too
    OrderDetail order = null;
    for (Object shown : all.mAdapter.items) {
      if (chat.equals(((OrderDetail) shown).callOrderId)) order = (OrderDetail) shown;
    }
    assertEquals(4, order.status);
    signInAs("11", 101, "Guru Dev");
    MasterPlusOrderListActivity plus = open(MasterPlusOrderListActivity.class, null);
    idleUntil(() -> plus.orders != null);
    plus.showOrders(new ArrayList<>(List.of(order)), null, 1, false);
    layOutAtWindowSize(plus);
    TextView number = plus.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.order_item_num);
    assertEquals(plus.getString(R.string.user_order_id, chat), number.getText().toString());
  }

  /** The remedy the master wrote for a finished chat opens from its row; when the system recreates the screen, it closes. */
  @Test
  public void theRemedyOfAFinishedChatClosesWhenTheScreenIsRecreated() throws Exception {
    String chat = finishedChat("1", "101");
    post("/Master/Callorder/order_remedy_handle", "ev_call_order_id", chat, "master_id", "101",
        "remedy_content", "Light a lamp on Saturdays");
    signInAsUser();
    OrderListActivity list = fromMeTab();
    MasterOrderFragment all = (MasterOrderFragment) waitForPage(list, 0);
    layOutAtWindowSize(list);
    row(all, chat).findViewById(R.id.remedy_enter_text_view).performClick();
    idle();
    DialogFragment remedy = (DialogFragment) all.getChildFragmentManager().findFragmentByTag("remedy_show");
    assertEquals("Light a lamp on Saturdays",
        ((TextView) remedy.getDialog().findViewById(R.id.remedy_text_view)).getText().toString());

    OrderListActivity recreated = (OrderListActivity) OPENED.get(OPENED.size() - 1).recreate().get();
    idle();
    for (Fragment page : recreated.getSupportFragmentManager().getFragments()) {
      assertNull(page.getChildFragmentManager().findFragmentByTag("remedy_show"));
    }
  }

  /** Taps the review screen's more button and returns the action sheet it opens. */
  private static CommentActionDialog moreActions(UserCommentActivity screen) throws InterruptedException {
    screen.findViewById(R.id.comment_more).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return (CommentActionDialog) screen.getSupportFragmentManager().findFragmentByTag("review_action");
  }

  /** The stand-in's review of the order, or null. */
  private static JsonObject reviewOf(String orderId) throws Exception {
    for (JsonObject e : table("reviews").values()) {
      if (orderId.equals(e.get("ev_call_order_id").getAsString())) return e;
    }
    return null;
  }

  /** Opens the order history as the user does: "Your orders" on the Me tab of the main screen. */
  private static OrderListActivity fromMeTab() throws InterruptedException {
    MainActivity main = open(MainActivity.class, null);
    meTab(main, f -> f.orderLayout != null).orderLayout.performClick();
    return open(OrderListActivity.class, shadowOf(main).getNextStartedActivity());
  }

  /** The row the page shows for the order (its number line names the order), scrolled to as a user would. */
  private static View row(MasterOrderFragment page, String orderId) throws InterruptedException {
    String number = page.getString(R.string.user_order_id, orderId);
    for (int position = 0; position <= page.mAdapter.getItemCount() + 1; position++) {
      page.mRecyclerView.scrollToPosition(position);
      layOutAtWindowSize(page.getActivity());
      for (int i = 0; i < page.mRecyclerView.getChildCount(); i++) {
        View child = page.mRecyclerView.getChildAt(i);
        TextView num = child.findViewById(R.id.order_item_num);
        if (num != null && number.contentEquals(num.getText())) {
          return child;
        }
      }
    }
    throw new AssertionError("no row shows order " + orderId);
  }

  private static Fragment waitForPage(OrderListActivity activity, int index) throws InterruptedException {
    for (int i = 0; i < 120; i++) {
      pump(25);
      if (activity.pagerAdapter.pages.size() > index) {
        Fragment f = (Fragment) activity.pagerAdapter.pages.get(index);
        if (f instanceof MasterOrderFragment && ((MasterOrderFragment) f).mAdapter != null
            && !((MasterOrderFragment) f).mAdapter.items.isEmpty()) {
          return f;
        }
      }
    }
    throw new AssertionError("page " + index + " never filled; pages=" + activity.pagerAdapter.pages.size());
  }

  /** User 1's wallet gets a paid recharge of the largest package, so the orders of a test never run it dry. */
  private static void topUp() throws Exception {
    assertTrue(server.markRechargePaid(post("/Razorpay/create_razorpay_order", "user_id", "1", "set_meal_id", "4")
        .getString("razorpay_order_id")));
  }

  /** A phone call the user had with the master, ended after 70 s (an end reported in seconds) on the stand-in. */
  static String finishedCall(String userId, String masterId) throws Exception {
    String id = post("/Exotelcall/call_create_order_connect_flow", "user_id", userId, "master_id", masterId,
        "user_phone", "919000000001").getString("ev_call_order_id");
    post("/Messagechat/message_chat_connect_success", "ev_call_order_id", id);
    post("/Master/Appointqueue/master_end_order_service", "ev_call_order_id", id, "end_talk_time", "70");
    return id;
  }
}
