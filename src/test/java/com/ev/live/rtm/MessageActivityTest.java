package com.ev.live.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import app.task.ChatInviteManager;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J05: a paid chat from the master's page: the master's terms, the chat sheet, the chat order and the wait for the master;
 * on the master's side the invite push rings, the master accepts and the chat opens. */
public class MessageActivityTest extends BackendTestBase {
  @Test
  public void startingAChatOrdersItAndWaitsForTheMaster() throws Exception {
    signInAsUser();
    MessageActivity activity = openChat("101", "11", "Guru Dev");
    for (int i = 0; i < 40 && (activity.loadingDialog == null || activity.loadingDialog.getDialog() == null); i++) {
      pump(25);
    }
    assertNotNull("the master's terms load", activity.masterInfo);
    assertNotNull("the chat sheet opens", activity.loadingDialog);

    activity.loadingDialog.getDialog().findViewById(R.id.confirm_layout).performClick();
    for (int i = 0; i < 40 && activity.waitCallDialog == null; i++) {
      pump(25);
    }
    assertNotNull("the wait screen shows once the chat order is made", activity.waitCallDialog);
    assertFalse(TextUtils.isEmpty(activity.inviteDto.orderId));
  }

  @Test
  public void emptyWalletIsAskedToRechargeAndNoOrderIsMade() throws Exception {
    signInAs("2", 0, "Ravi"); // Ravi, wallet 0.00
    MessageActivity activity = openChat("101", "11", "Guru Dev");
    for (int i = 0; i < 40 && (activity.loadingDialog == null || activity.loadingDialog.getDialog() == null); i++) {
      pump(25);
    }
    assertNotNull(activity.loadingDialog);
    activity.loadingDialog.getDialog().findViewById(R.id.confirm_layout).performClick();
    for (int i = 0; i < 10; i++) {
      pump(25);
    }
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_recharge_tips, 5), ShadowToast.getTextOfLatestToast());
    assertNull("no chat order for a wallet that cannot pay 5 minutes", activity.waitCallDialog);
  }

  @Test
  public void masterAcceptsAChatInvitePushAndTheChatOpens() throws Exception {
    signInAsUser();
    String orderId = call("/Messagechat/message_chat_create_order", "master_id", "101").getString("ev_call_order_id");
    signInAsMaster();
    ChatInviteManager.instance = null;

    JSONObject invite = body("chat_state", 1, "order_id", orderId, "user_id", "1", "user_name", "Asha");
    push(null, body("business_key", "chat_tim", "chat_tim_data", invite.toString()));
    Intent ring = nextScreen();
    assertNotNull("the invite rings the master", ring);
    assertEquals(MessageAnswerActivity.class.getName(), ring.getComponent().getClassName());

    MessageAnswerActivity answer = open(MessageAnswerActivity.class, ring);
    answer.findViewById(R.id.wait_agree_iv).performClick();
    Intent chat = nextScreen();
    assertNotNull("accepting opens the chat", chat);
    assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
    assertEquals(orderId, chat.getStringExtra("order_number"));
    assertTrue(answer.isFinishing());
    assertEquals("the backend has the chat in service", 1, orderStatus(orderId));

    MessageActivity chatScreen = open(MessageActivity.class, chat);
    pump(25);
    assertEquals("1", chatScreen.peerUserId);
    assertTrue(chatScreen.hasOrder);
    assertFalse(chatScreen.isFinishing());
    // The master ends the chat, so the seed master is free again for the other tests.
    chatScreen.hangUpChat(0, false);
    idleUntil(() -> orderStatus(orderId) != 1);
    assertEquals(2, orderStatus(orderId));
  }

  private static int orderStatus(String id) {
    try {
      return row("orders", id).get("status").getAsInt();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Opens the chat as the master's page does, through ChatInviteManager.startChat. */
  private static MessageActivity openChat(String masterId, String masterUserId, String name) throws InterruptedException {
    Activity host = open(Activity.class, null);
    ChatInviteManager.startChat(host, masterId, masterUserId, name, 1, true);
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
    return open(MessageActivity.class, intent);
  }
}
