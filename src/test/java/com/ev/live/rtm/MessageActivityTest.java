package com.ev.live.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import app.task.ChatInviteManager;
import app.util5.ApiClient;
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.service.PushService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import user.info.UserCoreInfo;

/** J05: a paid chat from the master's page: the master's terms, the chat sheet, the chat order and the wait for the master;
 * on the master's side the invite push rings, the master accepts and the chat opens. */
public class MessageActivityTest extends BackendTestBase {
  @Test
  public void startingAChatOrdersItAndWaitsForTheMaster() throws Exception {
    signInAsUser();
    MessageActivity activity = openChat("101", "11", "Guru Dev");
    for (int i = 0; i < 40 && (activity.loadingDialog == null || activity.loadingDialog.getDialog() == null); i++) {
      pump();
    }
    assertNotNull("the master's terms load", activity.masterInfo);
    assertNotNull("the chat sheet opens", activity.loadingDialog);

    activity.loadingDialog.getDialog().findViewById(R.id.confirm_layout).performClick();
    for (int i = 0; i < 40 && activity.waitCallDialog == null; i++) {
      pump();
    }
    assertNotNull("the wait screen shows once the chat order is made", activity.waitCallDialog);
    assertFalse(TextUtils.isEmpty(activity.inviteDto.orderId));
  }

  @Test
  public void emptyWalletIsAskedToRechargeAndNoOrderIsMade() throws Exception {
    signInWithEmptyWallet();
    MessageActivity activity = openChat("101", "11", "Guru Dev");
    for (int i = 0; i < 40 && (activity.loadingDialog == null || activity.loadingDialog.getDialog() == null); i++) {
      pump();
    }
    assertNotNull(activity.loadingDialog);
    activity.loadingDialog.getDialog().findViewById(R.id.confirm_layout).performClick();
    for (int i = 0; i < 10; i++) {
      pump();
    }
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_recharge_tips, 5), ShadowToast.getTextOfLatestToast());
    assertNull("no chat order for a wallet that cannot pay 5 minutes", activity.waitCallDialog);
  }

  @Test
  public void masterAcceptsAChatInvitePushAndTheChatOpens() throws Exception {
    signInAsUser();
    HashMap<String, String> params = new HashMap<>();
    params.put("master_id", "101");
    AtomicReference<String> orderId = new AtomicReference<>();
    ApiClient.enqueue(ApiClient.buildRequest("/Messagechat/message_chat_create_order", params), new ApiClient.ResponseCallback() {
      @Override
      public void onSuccess(Response response) {
        try {
          orderId.set(new JSONObject(response.body().string()).getJSONObject("data").getString("ev_call_order_id"));
        } catch (Exception e) {
          throw new AssertionError(e);
        }
      }
    });
    for (int i = 0; i < 40 && orderId.get() == null; i++) {
      pump();
    }
    signInAsMaster();
    ChatInviteManager.instance = null;

    JSONObject invite = new JSONObject().put("chat_state", 1).put("order_id", orderId.get()).put("user_id", "1").put("user_name", "Asha");
    RemoteMessage push = new RemoteMessage.Builder("guruji@fcm")
        .addData("body", new JSONObject().put("business_key", "chat_tim").put("chat_tim_data", invite.toString()).toString()).build();
    Robolectric.buildService(PushService.class).create().get().onMessageReceived(push);
    Intent ring = nextScreen();
    assertNotNull("the invite rings the master", ring);
    assertEquals(MessageAnswerActivity.class.getName(), ring.getComponent().getClassName());

    ActivityController<MessageAnswerActivity> answer = Robolectric.buildActivity(MessageAnswerActivity.class, ring).setup();
    OPENED.add(answer);
    answer.get().findViewById(R.id.wait_agree_iv).performClick();
    Intent chat = nextScreen();
    assertNotNull("accepting opens the chat", chat);
    assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
    assertEquals(orderId.get(), chat.getStringExtra("order_number"));
    assertTrue(answer.get().isFinishing());
    assertEquals("the backend has the chat in service", 1, orderStatus(orderId.get()));

    ActivityController<MessageActivity> opened = Robolectric.buildActivity(MessageActivity.class, chat).setup();
    OPENED.add(opened);
    MessageActivity chatScreen = opened.get();
    pump();
    assertEquals("1", chatScreen.peerUserId);
    assertTrue(chatScreen.hasOrder);
    assertFalse(chatScreen.isFinishing());
    // The master ends the chat, so the seed master is free again for the other tests.
    chatScreen.hangUpChat(0, false);
    for (int i = 0; i < 40 && orderStatus(orderId.get()) == 1; i++) {
      pump();
    }
    assertEquals(2, orderStatus(orderId.get()));
  }

  /** The next screen started, waiting for pushes and replies handled off the main thread. */
  private static Intent nextScreen() throws InterruptedException {
    Intent next = null;
    for (int i = 0; i < 40 && next == null; i++) {
      pump();
      next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    return next;
  }

  private static int orderStatus(String id) throws Exception {
    Method get = server.db.getClass().getDeclaredMethod("get", String.class, String.class);
    get.setAccessible(true);
    synchronized (server.db) {
      return ((JsonObject) get.invoke(server.db, "orders", id)).get("status").getAsInt();
    }
  }

  /** Seed user 2 (Ravi, wallet 0.00) as the saved session; the stand-in knows the caller by the user id the app adds. */
  private static void signInWithEmptyWallet() {
    UserCoreInfo user = new UserCoreInfo();
    user.userId = "2";
    user.nickname = "Ravi";
    i_2.q0(user);
  }

  /** Opens the chat as the master's page does, through ChatInviteManager.startChat. */
  private static MessageActivity openChat(String masterId, String masterUserId, String name) throws InterruptedException {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    ChatInviteManager.startChat(host, masterId, masterUserId, name, 1, true);
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
  }

  private static void pump() throws InterruptedException {
    Thread.sleep(25);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
  }
}
