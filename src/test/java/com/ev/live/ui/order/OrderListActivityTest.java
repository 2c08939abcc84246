package com.ev.live.ui.order;

import static org.junit.Assert.assertEquals;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import java.util.ArrayList;
import android.app.Dialog;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import api.model.OrderDetail;
import app.liveorder.MasterOrderFragment;
import com.bumptech.glide.manager.i_2;
import app.invite.UserScoreFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import java.time.Duration;
import java.util.List;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import user.info.UserCoreInfo;

/** J11: order history lists the stand-in's orders by category; a master refunds; the user reviews an order. */
public class OrderListActivityTest extends BackendTestBase {
  private static final OkHttpClient HTTP = new OkHttpClient();

  @Test
  public void historyListsTheFinishedChatUnderTheWantedCategory() throws Exception {
    String orderId = finishedChat("1", "101");
    signIn("1", 0);
    Intent intent = new Intent().putExtra("order_category_id", "1");
    OrderListActivity activity = open(Robolectric.buildActivity(OrderListActivity.class, intent)).get();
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
    signIn("12", 102);
    OrderListActivity activity = open(Robolectric.buildActivity(OrderListActivity.class, new Intent())).get();
    MasterOrderFragment all = (MasterOrderFragment) waitForPage(activity, 0);
    OrderDetail row = (OrderDetail) all.mAdapter.items.get(0);
    assertEquals(orderId, row.callOrderId);
    all.mSelectedPosition = 0;
    all.mOrderHistoryPresenter.requestRefund(orderId, i_2.U());
    for (int i = 0; i < 80 && row.refundStatus == 0; i++) idleShort();
    assertEquals(1, row.refundStatus);
    assertEquals(1, call("/Callorder/get_order_allinfo", "ev_call_order_id", orderId)
        .getJSONObject("call_order_info").getInt("refund_status"));
    assertEquals(1013, call("/Callorder/order_refund_initiate", "ev_call_order_id", orderId, "user_id", "12").getInt("code"));
  }

  @Test
  public void fiveStarReviewIsSavedAndReturnsTheReviewedOrder() throws Exception {
    String orderId = finishedChat("1", "101");
    signIn("1", 0);
    OrderDetail order = OrderDetail.parse(call("/Callorder/get_order_allinfo", "ev_call_order_id", orderId)
        .getJSONObject("call_order_info"));
    Intent intent = new Intent().putExtra("order_info", order).putExtra("identity", "user")
        .putExtra("fromSource", 3).putExtra("extra_pos", 0);
    OrderFinishActivity activity = open(Robolectric.buildActivity(OrderFinishActivity.class, intent)).get();
    idleShort();
    UserScoreFragment score = (UserScoreFragment) activity.getSupportFragmentManager().findFragmentByTag("other");
    assertEquals("Guru Dev", score.masterName.getText().toString());
    score.commentEdit.setText("Very clear");
    score.nextLayout.performClick();
    for (int i = 0; i < 120 && !activity.isFinishing(); i++) idleShort();
    assertTrue(activity.isFinishing());
    assertEquals(100, shadowOf(activity).getResultCode());
    OrderDetail returned = (OrderDetail) shadowOf(activity).getResultIntent().getSerializableExtra("extra_dto");
    assertEquals("5", returned.evaluation.score);
    JSONObject saved = call("/Callorder/get_order_allinfo", "ev_call_order_id", orderId).getJSONObject("call_order_info");
    assertEquals(1, saved.getInt("is_user_comment"));
    assertEquals("Very clear", saved.getJSONObject("evaluation_info").getString("content"));
  }

  private static Fragment waitForPage(OrderListActivity activity, int index) throws InterruptedException {
    for (int i = 0; i < 120; i++) {
      idleShort();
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

  private static <T extends android.app.Activity> ActivityController<T> open(ActivityController<T> c) {
    OPENED.add(c);
    return c.setup();
  }

  static void idleShort() throws InterruptedException {
    Thread.sleep(25);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
  }

  static void signIn(String userId, int masterId) {
    UserCoreInfo info = new UserCoreInfo();
    info.userId = userId;
    info.masterId = masterId;
    info.nickname = "tester";
    i_2.q0(info);
  }

  /** A chat the user had with the master, finished after two minutes on the stand-in. */
  static String finishedChat(String userId, String masterId) throws Exception {
    String id = call("/Messagechat/message_chat_create_order", "user_id", userId, "master_id", masterId)
        .getString("ev_call_order_id");
    call("/Messagechat/message_chat_connect_success", "ev_call_order_id", id);
    call("/messagechat/message_chat_hang_up", "ev_call_order_id", id, "end_talk_time", "120");
    return id;
  }

  /** Posts a form straight to the stand-in and returns its "data" object. */
  static JSONObject call(String path, String... kv) throws Exception {
    FormBody.Builder form = new FormBody.Builder();
    for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
    try (Response r = HTTP.newCall(new Request.Builder().url(server.baseUrl() + path).post(form.build()).build()).execute()) {
      JSONObject data = new JSONObject(r.body().string()).getJSONObject("data");
      assertNotNull(data);
      return data;
    }
  }
}
