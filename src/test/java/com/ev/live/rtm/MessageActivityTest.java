package com.ev.live.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import app.apksig.ApkSignatureUtils;
import app.chat.push.InviteNotifier;
import app.live.rtc.PushSender;
import app.sensitive.SensitiveWordCallback;
import app.task.ChatInviteManager;
import app.util2.PrefsHelper;
import app.util5.ApiClient;
import appcontext.AppContextHolder;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import java.lang.ref.WeakReference;
import live.payment.PaymentSuccessDialog;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A paid chat from the master's page: the master's terms, the chat sheet, the chat order and the wait for the master;
 * on the master's side the invite push rings, the master accepts and the chat opens; the accept rings the user's phone,
 * the user answers into the running chat, sees the master's reply and ends it, billed by the minutes talked, on the rating
 * screen (three minutes or more). The master's add-time icon (the master's alone) adds two unbilled minutes once; a
 * recharge inside the chat adds the time it buys, and the chat ends when the balance is spent. A Plus member's invite
 * shows the master the days her plan has left. */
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
    MessageActivity[] screens = bothPhonesInTheRunningChat(BackendTestBase::signInAsUser);
    MessageActivity userScreen = screens[0], masterScreen = screens[1];
    String orderId = userScreen.orderNumber;

    // 185 s of chat.
    String before = balance("1");
    idle(1);
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(185));
    Thread.sleep(10_000); // the chat drops IM messages that come within 10 s (real time) of the first IM login
    // The user's screen has no add-time icon. On the master's phone, whose IM login takes the user's start of the order,
    // the master has an offer left: the icon shows, and a tap adds time once; a second tap only says it is used.
    layOutAtPhoneSize(userScreen);
    assertFalse("the user has no add-time icon", shownOnScreen(userScreen.addTimeView));
    signInAsMaster();
    chatOfThisPhone(masterScreen);
    V2TIMManager.getInstance().login("11", "", null);
    idle();
    layOutAtPhoneSize(masterScreen);
    assertOnPhoneScreen("the master's add-time icon", masterScreen.addTimeView);
    tap(masterScreen.addTimeView);
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertConfirmReadsWhole(confirm, false);
    confirm.findViewById(R.id.negative_btn).performClick(); // "Yes"
    idleUntil(() -> masterScreen.addTimeUsed);
    tap(masterScreen.addTimeView);
    assertEquals(masterScreen.getString(R.string.tips_unadd_time), ShadowToast.getTextOfLatestToast());
    assertSame("no second confirm", confirm, ShadowDialog.getLatestDialog());
    // The master replies (from the master's IM login).
    masterScreen.finish(); // the master's chat is on the other phone: it takes no messages here
    masterScreen.chatTimer.cancel(); // and its clock ticks there, under the master's sign-in
    V2TIMManager.getInstance().sendC2CTextMessage("Namaste, please share your birth time.", "1", null);
    // Back on the user's phone the added time arrives: the whole time (left and talked) gains 2:00, with the notice; the
    // reply shows in view on the phone-sized screen.
    signInAsUser();
    chatOfThisPhone(userScreen);
    long whole = secondsLeft(userScreen) + userScreen.talkMinutes;
    V2TIMManager.getInstance().login("1", "", null);
    secondsPass(1);
    assertEquals(whole + 120, secondsLeft(userScreen) + userScreen.talkMinutes);
    assertEquals(userScreen.getString(R.string.tips_add_two_min), ShadowToast.getTextOfLatestToast());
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

    // The user ends the chat: billed for the three minutes the app reports less the two added, and ends on the rating
    // screen.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    userScreen.onBackPressed();
    assertConfirmReadsWhole(ShadowDialog.getLatestDialog(), false);
    ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
    idleUntil(() -> orderStatus(orderId) != 1);
    assertEquals(2, orderStatus(orderId));
    assertEquals(3, row("orders", orderId).get("talk_time").getAsInt());
    assertEquals("10.00", row("orders", orderId).get("order_consume_amount").getAsString());
    assertEquals(Double.parseDouble(before) - 10, Double.parseDouble(balance("1")), 0.001);
    idle(30);
    assertEquals(OrderFinishActivity.class.getName(), nextScreen().getComponent().getClassName());
  }

  /**
   * A user with a small balance (five minutes) recharges inside the chat: the time left grows by the five minutes ₹50
   * buys, the chat runs past the old limit and ends when the balance is spent, billed the whole ten minutes.
   */
  @Test
  @Config(qualifiers = "w360dp-h780dp")
  public void aRechargeInTheChatAddsItsTimeAndTheChatEndsWhenTheBalanceIsSpent() throws Exception {
    row("users", "2").addProperty("balance", "50.00");
    MessageActivity[] screens = bothPhonesInTheRunningChat(() -> signInAs("2", 0, "Ravi"));
    MessageActivity userScreen = screens[0];
    String orderId = userScreen.orderNumber;
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(100));
    long whole = secondsLeft(userScreen) + userScreen.talkMinutes;

    // The recharge icon brings the recharge card, which opens the wallet; Ravi pays ₹50 by Paytm and comes back.
    tap(userScreen.rechargeHelper.rechargeIconView);
    layOutAtPhoneSize(userScreen);
    View card = null;
    for (int i = 0; i < userScreen.messageList.getChildCount(); i++) {
      View button = userScreen.messageList.getChildAt(i).findViewById(R.id.chat_recharge_in_process_btn);
      if (button != null) card = button;
    }
    assertOnPhoneScreen("the recharge card", card);
    tap(card);
    Intent wallet = shadowOf(userScreen).getNextStartedActivityForResult().intent;
    PaymentActivity payment = open(PaymentActivity.class, wallet);
    layOutAtPhoneSize(payment);
    tap(payment.paytmItemView);
    tap(payment.unitRecyclerView.getChildAt(0).findViewById(R.id.payment_unit_item_root));
    tap(payment.findViewById(R.id.wallet_recharge_btn));
    ShadowDialog.getLatestDialog().findViewById(R.id.pay_gst_pay_tv).performClick();
    idle(12);
    assertTrue(server.markRechargePaid(stand("/Payment/get_user_payment_order?user_id=2")
        .getJSONArray("payment_order_list").getJSONObject(0).getString("order_id")));
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30)); // the app's check after Paytm
    idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PaymentSuccessDialog);
    ShadowDialog.getLatestDialog().findViewById(R.id.payment_succ_action_btn).performClick();
    payment.onBackPressed();
    shadowOf(userScreen).receiveResult(wallet, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    idleUntil(() -> secondsLeft(userScreen) + userScreen.talkMinutes > whole);
    assertEquals("the time left grows by five minutes", whole + 300, secondsLeft(userScreen) + userScreen.talkMinutes);

    // Past the old limit the chat runs on; at ten minutes the balance is spent and the chat ends, billed all ten.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(360 - userScreen.talkMinutes));
    idle();
    assertEquals("in service past the old limit", 1, orderStatus(orderId));
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(600 - userScreen.talkMinutes));
    idleUntil(() -> orderStatus(orderId) != 1);
    assertEquals(2, orderStatus(orderId));
    assertEquals(10, row("orders", orderId).get("talk_time").getAsInt());
    assertEquals("100.00", row("orders", orderId).get("order_consume_amount").getAsString());
    assertEquals("0.00", balance("2"));
    // Both phones are put away: the master's takes what the chat sent it, and both leave the IM.
    signInAsMaster();
    chatOfThisPhone(screens[1]);
    V2TIMManager.getInstance().login("11", "", null);
    idle();
    V2TIMManager.getInstance().logout(null);
  }

  /** A master's reply that names a city still has the chat's listed words masked on the user's screen. */
  @Test
  @Config(qualifiers = "w360dp-h780dp")
  public void aReplyNamingACityStillHasItsListedWordsMasked() throws Exception {
    // What the app's start keeps from the config: the word list's version, and the list it then asks for.
    PrefsHelper.putIntToFile(3, "guruji_sw_name", "sensitive_word_start");
    ApiClient.enqueue(ApiClient.buildRequest("/Astrology/get_sensitive_words", null), new SensitiveWordCallback());
    idleUntil(() -> !TextUtils.isEmpty(PrefsHelper.getString("guruji_sw_name", "sensitive_word_common")));
    MessageActivity[] screens = bothPhonesInTheRunningChat(BackendTestBase::signInAsUser);
    MessageActivity userScreen = screens[0], masterScreen = screens[1];
    String orderId = userScreen.orderNumber;
    Thread.sleep(10_000); // the chat drops IM messages that come within 10 s (real time) of the first IM login
    signInAsMaster();
    chatOfThisPhone(masterScreen);
    V2TIMManager.getInstance().login("11", "", null);
    idle();
    masterScreen.finish();
    masterScreen.chatTimer.cancel();
    V2TIMManager.getInstance().sendC2CTextMessage("I studied in beijing, write to me on whatsapp.", "1", null);
    signInAsUser();
    chatOfThisPhone(userScreen);
    V2TIMManager.getInstance().login("1", "", null);
    secondsPass(1);
    layOutAtPhoneSize(userScreen);
    String shown = null;
    for (int i = 0; i < userScreen.messageList.getChildCount(); i++) {
      TextView text = userScreen.messageList.getChildAt(i).findViewById(R.id.item_msg_l);
      if (text != null && text.getText().toString().startsWith("I studied in")) shown = text.getText().toString();
    }
    assertNotNull("the reply has its row", shown);
    assertFalse(shown, shown.contains("whatsapp"));
    // The user ends the chat, so the master is free for the next chat.
    userScreen.onBackPressed();
    ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
    idleUntil(() -> orderStatus(orderId) != 1);
  }

  /**
   * The user's phone, taking its pushes, starts the chat from the master's page; the master's phone takes the invite and
   * accepts; the accept rings the user's phone and the user answers. Returns the user's and the master's running chat.
   */
  private static MessageActivity[] bothPhonesInTheRunningChat(Step userSignsIn) throws Exception {
    userSignsIn.run();
    String userId = SessionHelper.getUserId();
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
    assertEquals(userId, masterScreen.peerUserId);

    // Back on the user's phone (the master's notifications are not on it) the master's accept arrives as a push
    // through the stand-in's FCM send; the user answers.
    NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    notifications.cancelAll();
    userSignsIn.run();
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

    return new MessageActivity[] {userScreen, masterScreen};
  }

  /** The chat screen this phone's app holds, which the IM's order events reach. */
  private static void chatOfThisPhone(MessageActivity chat) {
    AppContextHolder.instance.activityHolder.activityRef = new WeakReference<>(chat);
  }

  /** The time left that the chat's bar shows, in seconds (its "mm:ss"). */
  private static long secondsLeft(MessageActivity chat) {
    String shown = chat.tipsTextView.getText().toString();
    String[] time = shown.substring(shown.lastIndexOf(' ') + 1).split(":");
    return Long.parseLong(time[0]) * 60 + Long.parseLong(time[1]);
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

  @Test
  public void aTapOnTheBusyWaitBannerDismissesIt() throws Exception {
    signInAsUser();
    MessageActivity activity = openChat("101", "11", "Guru Dev");
    // the wait timer's busy state, as it shows when the master could not take the chat
    activity.waitBannerView.setViewState(2);
    layOutAtPhoneSize(activity);
    assertTrue(shownOnScreen(activity.waitBannerView));
    tap(activity.waitBannerView);
    assertEquals(View.INVISIBLE, activity.waitBannerView.getVisibility());
  }

  /** A Plus member's chat rings the master with her plan: the ring screen's card says the days her trial has left. */
  @Test
  @Config(qualifiers = "w360dp-h780dp")
  public void masterRingShowsThePlusMembersDaysLeft() throws Exception {
    signInAsUser();
    post("/Membership/subscribe_order_create", "user_id", "1", "master_id", "102", "free_state", "1"); // three days
    MessageActivity userChat = openChat("102", "12", "Tara");
    for (int i = 0; i < 40 && (userChat.loadingDialog == null || userChat.loadingDialog.getDialog() == null); i++) {
      pump(25);
    }
    userChat.loadingDialog.getDialog().findViewById(R.id.confirm_layout).performClick();
    for (int i = 0; i < 40 && userChat.waitCallDialog == null; i++) {
      pump(25);
    }
    assertEquals("a member", 1, userChat.inviteDto.plusStateDto.state);
    signInAs("12", 102, "Tara");
    nightModeAsAtLaunch();
    InviteNotifier.instance = null;
    push(null, PushSender.buildChatPushBody(userChat.inviteDto.toJson()).getJSONObject("body"));
    MessageAnswerActivity answer = open(MessageAnswerActivity.class, nextScreen());
    layOutAtPhoneSize(answer);
    TextView daysLeft = answer.masterAnswerView.userStateView.subtitleView;
    assertEquals(answer.getString(R.string.plus_days_remain, "2"), daysLeft.getText().toString());
    assertOnPhoneScreen("the days left", daysLeft);
  }
}
