package com.ev.live.ui.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import app.solraria.QueueDetailDialog;
import app.solraria.QueueSelectDialog;
import com.google.gson.JsonObject;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Joining a master's queue: the master's terms and the queue ahead, the queue order, the refusal for an empty wallet. */
public class JoinQueueActivityTest extends BackendTestBase {
  @Test
  public void joiningTheQueuePutsTheUserInLine() throws Exception {
    signInAsUser();
    JoinQueueActivity activity = openQueue("102");
    assertNotNull("the master's terms load", activity.queueDetail);
    assertEquals(0, activity.queueDetail.waitPersons);

    activity.phoneInputView.setNumInputted("9000000001");
    activity.continueLayout.performClick();
    for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
      pump(25);
    }
    assertTrue("the screen closes once the queue order is made", activity.isFinishing());
    assertEquals(2003, shadowOf(activity).getResultCode());

    JoinQueueActivity again = openQueue("102");
    assertEquals("the next visit sees one person in the queue", 1, again.queueDetail.waitPersons);
  }

  @Test
  public void emptyWalletCannotJoin() throws Exception {
    signInAs("2"); // Ravi, wallet 0.00
    JoinQueueActivity activity = openQueue("101");
    assertNotNull(activity.queueDetail);
    activity.phoneInputView.setNumInputted("9000000002");
    activity.continueLayout.performClick();
    pump(25);
    assertFalse(activity.isFinishing());
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pro_recharge), ShadowToast.getTextOfLatestToast());
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aBusyMastersPageOffersTheQueueAndTheFirstUserJoinsTheCallQueue() throws Exception {
    String busy = busyWithAnotherUsersChat("101");
    signInAsUser();
    Intent page = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class).putExtra("detail_id_key", "101");
    MasterDetailActivity detail = open(MasterDetailActivity.class, page);
    for (int i = 0; i < 40 && detail.masterInfo == null; i++) {
      pump(25);
    }
    View queueEntry = detail.findViewById(R.id.full_layout);
    assertEquals("the busy master's page shows the queue entry", View.VISIBLE, queueEntry.getVisibility());
    tap(queueEntry);
    Dialog choice = ShadowDialog.getLatestDialog();
    assertTrue("the queue entry offers the queues", choice instanceof QueueSelectDialog && choice.isShowing());
    layOutAtPhoneSize(choice.getWindow().getDecorView());
    assertWordsOnOwnGround(choice);
    tap(choice.findViewById(R.id.call_queue_layout));
    Intent queue = shadowOf(detail).getNextStartedActivityForResult().intent;
    assertEquals(JoinQueueActivity.class.getName(), queue.getComponent().getClassName());

    JoinQueueActivity activity = open(JoinQueueActivity.class, queue);
    for (int i = 0; i < 40 && activity.queueDetail == null; i++) {
      pump(25);
    }
    assertEquals("no one is in the queue yet", 0, activity.queueDetail.waitPersons);
    assertSame("the button holds its word", activity.continueLayout, activity.continueText.getParent());
    activity.phoneInputView.setNumInputted("9000000001");
    activity.continueLayout.performClick();
    for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
      pump(25);
    }
    assertTrue("the screen closes once the queue order is made", activity.isFinishing());
    JsonObject joined = null;
    for (JsonObject o : table("orders").values()) {
      if ("4".equals(o.get("order_type").getAsString()) && "1".equals(o.get("user_id").getAsString()) && "101".equals(o.get("master_id").getAsString())) {
        joined = o;
      }
    }
    assertNotNull("the user is in the master's queue", joined);
    assertEquals("a call queue order", 2, joined.get("order_source").getAsInt());
    // back on the master's page, the queue's detail offers to cancel; its confirm asks the whole question
    shadowOf(detail).receiveResult(queue, shadowOf(activity).getResultCode(), null);
    QueueDetailDialog queued = (QueueDetailDialog) ShadowDialog.getLatestDialog();
    idleUntil(() -> queued.queueInfo != null);
    tap(queued.cancelView);
    assertConfirmReadsWhole(ShadowDialog.getLatestDialog(), false);
    post("/messagechat/message_chat_hang_up", "ev_call_order_id", busy, "end_talk_time", "1");
  }

  /** The master serves another user's chat (a new user, signed up by phone, with a paid recharge); returns that order. */
  private static String busyWithAnotherUsersChat(String masterId) throws Exception {
    String phone = "919000000077";
    post("/sms/get_phone_verification_code", "phone", phone);
    String code = row("otps", phone).get("code").getAsString();
    String userId = post("/Usercenter/phone_login", "phone", phone, "verification_code", code).getString("user_id");
    assertTrue(server.markRechargePaid(post("/Razorpay/create_razorpay_order", "user_id", userId, "set_meal_id", "3")
        .getString("razorpay_order_id")));
    String order = post("/Messagechat/message_chat_create_order", "user_id", userId, "master_id", masterId).getString("ev_call_order_id");
    post("/Messagechat/message_chat_connect_success", "ev_call_order_id", order);
    return order;
  }

  /** Opens the screen as JoinQueueActivity.start does from the master's page (a call, member status 0). */
  private static JoinQueueActivity openQueue(String masterId) throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinQueueActivity.class);
    intent.putExtra("detail_id_key", masterId);
    intent.putExtra("type_key", 2);
    intent.putExtra("member_status", 0);
    JoinQueueActivity activity = open(JoinQueueActivity.class, intent);
    for (int i = 0; i < 40 && activity.queueDetail == null; i++) {
      pump(25);
    }
    return activity;
  }
}
