package com.ev.live.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import app.apksig.ApkSignatureUtils;
import app.chat.push.InviteNotifier;
import app.live.rtc.PushSender;
import app.task.ChatInviteManager;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J05: a paid chat from the master's page: the master's terms, the chat sheet, the chat order and the wait for the master;
 * on the master's side the invite push rings, the master accepts and the chat opens; the accept rings the user's phone,
 * the user answers into the running chat, sees the master's reply and ends it, billed by the minutes talked, on the rating
 * screen (three minutes or more). */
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
    // The sheet shows the wallet and the whole minutes it pays for at 10.00 a minute.
    String wallet = balance("1");
    String minutes = String.valueOf((int) (Double.parseDouble(wallet) / 10));
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.join_queue_balance, ApkSignatureUtils.formatPriceString(wallet)),
        activity.loadingDialog.balanceText.getText().toString());
    assertTrue(activity.loadingDialog.maxTimeText.getText().toString().endsWith(" " + minutes));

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
  @Config(qualifiers = "w360dp-h780dp")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void bothPhonesReachTheRunningChatAndTheMinutesTalkedAreBilled() throws Exception {
    // The user's phone, taking its pushes, starts the chat from the master's page.
    signInAsUser();
    String phone = phoneTakesPushes();
    MessageActivity userChat = openChat("101", "11", "Guru Dev");
    for (int i = 0; i < 40 && (userChat.loadingDialog == null || userChat.loadingDialog.getDialog() == null); i++) {
      pump(25);
    }
    userChat.loadingDialog.getDialog().findViewById(R.id.confirm_layout).performClick();
    for (int i = 0; i < 40 && userChat.waitCallDialog == null; i++) {
      pump(25);
    }
    String orderId = userChat.inviteDto.orderId;
    assertEquals(phone, userChat.inviteDto.userFToken);

    // The master's phone: the invite push rings and the master accepts. The user's phone is put away, so what is
    // pushed to it waits at the stand-in.
    server.phone(phone, null);
    signInAsMaster();
    nightModeAsAtLaunch();
    InviteNotifier.instance = null;
    push(null, PushSender.buildChatPushBody(userChat.inviteDto.toJson()).getJSONObject("body"));
    Intent ring = nextScreen();
    assertNotNull("the invite rings the master", ring);
    assertEquals(MessageAnswerActivity.class.getName(), ring.getComponent().getClassName());
    MessageAnswerActivity answer = open(MessageAnswerActivity.class, ring);
    answer.masterAnswerView.findViewById(R.id.wait_agree_iv).performClick();
    Intent masterChat = nextScreen();
    assertNotNull("accepting opens the master's chat", masterChat);
    assertEquals(MessageActivity.class.getName(), masterChat.getComponent().getClassName());
    assertEquals(orderId, masterChat.getStringExtra("order_number"));
    assertEquals("the backend has the chat in service", 1, orderStatus(orderId));
    MessageActivity masterScreen = open(MessageActivity.class, masterChat);
    assertEquals("1", masterScreen.peerUserId);

    // Back on the user's phone (the master's notifications are not on it) the master's accept arrives as a push
    // through the stand-in's FCM send; the user answers.
    NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    notifications.cancelAll();
    signInAsUser();
    nightModeAsAtLaunch();
    ChatInviteManager.instance = null;
    phoneTakesPushes();
    Intent userRing = nextScreen();
    if (userRing == null) {
      // The app in the background rings by notification, titled with the master's name.
      Notification rung = null;
      for (Notification n : shadowOf(notifications).getAllNotifications()) {
        if (n.contentIntent != null && MessageAnswerActivity.class.getName().equals(
            shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName())) {
          rung = n;
        }
      }
      assertNotNull("the accept rings the user", rung);
      assertEquals("Guru Dev", rung.extras.getString(Notification.EXTRA_TITLE));
      userRing = shadowOf(rung.contentIntent).getSavedIntent();
    }
    assertEquals(MessageAnswerActivity.class.getName(), userRing.getComponent().getClassName());
    MessageAnswerActivity userAnswer = open(MessageAnswerActivity.class, userRing);
    assertEquals("Guru Dev", userAnswer.targetName);
    userAnswer.userAnswerView.findViewById(R.id.wait_agree_iv).performClick();
    Intent running = nextScreen();
    assertNotNull("the user's side reaches the running chat", running);
    assertEquals(MessageActivity.class.getName(), running.getComponent().getClassName());
    assertEquals(orderId, running.getStringExtra("order_number"));
    MessageActivity userScreen = open(MessageActivity.class, running);
    pump(25);
    assertTrue(userScreen.hasOrder);
    assertFalse(userScreen.isFinishing());

    // 202 s of chat; the master's reply (sent from the master's IM login) shows in view on the phone-sized screen.
    String before = balance("1");
    idle(1);
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(202));
    Thread.sleep(10_000); // the chat drops IM messages that come within 10 s (real time) of the first IM login
    masterScreen.finish(); // the master's chat is on the other phone: it takes no messages here
    V2TIMManager.getInstance().login("11", "", null);
    V2TIMManager.getInstance().sendC2CTextMessage("Namaste, please share your birth time.", "1", null);
    V2TIMManager.getInstance().login("1", "", null);
    idle();
    layOutAtPhoneSize(userScreen);
    TextView reply = null;
    for (int i = 0; i < userScreen.messageList.getChildCount(); i++) {
      TextView text = userScreen.messageList.getChildAt(i).findViewById(R.id.item_msg_l);
      if (text != null && "Namaste, please share your birth time.".contentEquals(text.getText())) reply = text;
    }
    assertNotNull("the reply has its row", reply);
    int[] at = new int[2];
    int[] list = new int[2];
    reply.getLocationInWindow(at);
    userScreen.messageList.getLocationInWindow(list);
    assertTrue("the reply is in view", reply.getHeight() > 0 && at[1] >= list[1]
        && at[1] + reply.getHeight() <= list[1] + userScreen.messageList.getHeight());
    // The user types an answer: the field and its send button show below the list.
    userScreen.messageEditText.setText("Ten past six.");
    layOutAtPhoneSize(userScreen);
    assertTrue("the input row, End and Recharge show", shownOnScreen(userScreen.messageEditText)
        && shownOnScreen(userScreen.selectionChatButton) && shownOnScreen(userScreen.endOrderButton)
        && shownOnScreen(userScreen.rechargeHelper.rechargeIconView));
    userScreen.selectionChatButton.performClick();
    assertEquals("", userScreen.messageEditText.getText().toString());

    // The user ends the chat: billed for the three minutes the app reports, and ends on the rating screen.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    userScreen.onBackPressed();
    assertConfirmReadsWhole(ShadowDialog.getLatestDialog(), false);
    ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
    idleUntil(() -> orderStatus(orderId) != 1);
    assertEquals(2, orderStatus(orderId));
    assertEquals(3, row("orders", orderId).get("talk_time").getAsInt());
    assertEquals("30.00", row("orders", orderId).get("order_consume_amount").getAsString());
    assertEquals(Double.parseDouble(before) - 30, Double.parseDouble(balance("1")), 0.001);
    idle(30);
    assertEquals(OrderFinishActivity.class.getName(), nextScreen().getComponent().getClassName());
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
