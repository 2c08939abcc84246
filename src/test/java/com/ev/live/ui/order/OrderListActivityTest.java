package com.ev.live.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import api.model.OrderDetail;
import app.invite.UserScoreFragment;
import app.liveorder.MasterOrderFragment;
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;

/** J11: order history lists the stand-in's orders by category; a master refunds; the user reviews an order. */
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
    all.mOrderHistoryPresenter.requestRefund(orderId, i_2.U());
    for (int i = 0; i < 80 && row.refundStatus == 0; i++) pump(25);
    assertEquals(1, row.refundStatus);
    assertEquals(1, post("/Callorder/get_order_allinfo", "ev_call_order_id", orderId)
        .getJSONObject("call_order_info").getInt("refund_status"));
    assertEquals(1013, post("/Callorder/order_refund_initiate", "ev_call_order_id", orderId, "user_id", "12").getInt("code"));
  }

  @Test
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

  /** A chat the user had with the master, finished after two minutes on the stand-in. */
  static String finishedChat(String userId, String masterId) throws Exception {
    String id = post("/Messagechat/message_chat_create_order", "user_id", userId, "master_id", masterId)
        .getString("ev_call_order_id");
    post("/Messagechat/message_chat_connect_success", "ev_call_order_id", id);
    post("/messagechat/message_chat_hang_up", "ev_call_order_id", id, "end_talk_time", "2");
    return id;
  }
}
