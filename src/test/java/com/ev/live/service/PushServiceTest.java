package com.ev.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.call.push.CallStateHolder;
import app.chat.ChatInviteDto;
import app.chat.push.InviteNotifier;
import app.consult.model.ConsultOrder;
import app.task.ChatInviteManager;
import appcontext.AppContextHolder;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.master.wait.widget.FloatUserWaitView;
import com.ev.live.real.call.master.ui.LiveCallComeActivity;
import com.ev.live.rtm.MessageAnswerActivity;
import com.ev.live.service.push.PushTransitService;
import com.ev.live.ui.chattab.assistant.AssistantActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.widget.answerview.AnswerView_master;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import ui.contact.ContactHeaderHolder;

/** Pushes reach PushService, which rings the incoming chat or call screen or shows a notice that opens its link. */
public class PushServiceTest extends BackendTestBase {
  private final Application app = RuntimeEnvironment.getApplication();
  private final NotificationManager notifications =
      (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

  @Before
  public void freshPushState() {
    SessionHelper.saveUserInfo(null);
    InviteNotifier.instance = null;
    ChatInviteManager.instance = null;
    CallStateHolder.getInstance().currentInvite = null;
    AppContextHolder.instance.currentActivity = null;
  }

  @After
  public void signOut() {
    SessionHelper.saveUserInfo(null);
  }

  private List<Notification> shown() {
    return shadowOf(notifications).getAllNotifications();
  }

  @Test
  public void chatInviteRingsTheMastersAnswerScreenOncePerOrder() throws Exception {
    signInAsMaster();
    JSONObject invite = body("chat_state", 1, "order_id", "o-1", "user_id", "1", "user_name", "Asha");
    push(null, body("business_key", "chat_tim", "chat_tim_data", invite.toString()));
    Intent screen = nextScreen();
    assertNotNull(screen);
    assertEquals(MessageAnswerActivity.class.getName(), screen.getComponent().getClassName());
    ChatInviteDto dto = (ChatInviteDto) screen.getSerializableExtra("chat_invite_dto_key");
    assertEquals("o-1", dto.orderId);
    assertEquals(2, dto.communicateWay);

    push(null, body("business_key", "chat_tim", "chat_tim_data", invite.toString()));
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void chatAcceptedByTheMasterRingsTheUserFromTheBackground() throws Exception {
    signInAsUser();
    JSONObject accepted = body("chat_state", 2, "order_id", "o-3", "master_id", "101", "master_ver_code", 3000);
    push(null, body("business_key", "chat_tim", "chat_tim_data", accepted.toString()));
    assertEquals(1, shown().size());
    Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
    assertEquals(MessageAnswerActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("o-3", ((ChatInviteDto) tap.getSerializableExtra("chat_invite_dto_key")).orderId);
  }

  @Test
  public void twoChatsAcceptedInTheBackgroundEachOpenTheirOwnOrder() throws Exception {
    signInAsUser();
    for (String order : new String[] {"o-3", "o-4"}) {
      push(null, body("business_key", "chat_tim", "chat_tim_data",
          body("chat_state", 2, "order_id", order, "master_id", "101", "master_ver_code", 3000).toString()));
    }
    assertEquals(2, shown().size());
    Set<String> opened = new HashSet<>();
    for (Notification n : shown()) {
      opened.add(((ChatInviteDto) shadowOf(n.contentIntent).getSavedIntent().getSerializableExtra("chat_invite_dto_key")).orderId);
    }
    assertEquals("each notification opens its own order", new HashSet<>(Arrays.asList("o-3", "o-4")), opened);
  }

  @Test
  public void privateCallToAMasterOpensTheIncomingCallScreen() throws Exception {
    signInAsMaster();
    JSONObject call = body("push_call_state", 110, "order_id", "c-1", "user_id", "1", "user_name", "Asha");
    push(null, body("business_key", "private_live", "private_live_data", call.toString()));
    Intent screen = nextScreen();
    assertNotNull(screen);
    assertEquals(LiveCallComeActivity.class.getName(), screen.getComponent().getClassName());
    assertEquals("c-1", ((ConsultOrder) screen.getSerializableExtra("extra_invite_dto")).orderId);
    AnswerView_master answer = open(LiveCallComeActivity.class, screen).findViewById(R.id.live_call_answer_view);
    assertEquals("the call's prompt", app.getString(R.string.wait_connection_live_prompt), answer.promptText.getText().toString());
  }

  @Test
  public void noticeShowsANotificationWhoseTapOpensItsLink() throws Exception {
    signInAsUser();
    push("Ravi is live", body("push_type", "live_start_notice_follow_user", "content", "Join now",
        "guruji_action", SessionHelper.masterDetailLink("102")));
    assertEquals(1, shown().size());
    Notification notice = shown().get(0);
    assertEquals("Ravi is live", notice.extras.getString(Notification.EXTRA_TITLE));
    Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
    assertEquals(PushTransitService.class.getName(), tap.getComponent().getClassName());
    assertNotNull(app.getPackageManager().resolveService(tap, 0));

    Robolectric.buildService(PushTransitService.class, tap).create().startCommand(0, 1);
    Intent screen = shadowOf(app).getNextStartedActivity();
    assertEquals(MasterDetailActivity.class.getName(), screen.getComponent().getClassName());
    assertEquals("102", screen.getData().getQueryParameter("master_id"));
  }

  @Test
  public void twoNoticesEachOpenTheirOwnLink() throws Exception {
    signInAsUser();
    push("Tara is live", body("push_type", "live_start_notice_follow_user", "content", "Join now",
        "guruji_action", SessionHelper.masterDetailLink("102")));
    pump(1000);
    push("Mohan is live", body("push_type", "live_start_notice_follow_user", "content", "Join now",
        "guruji_action", SessionHelper.masterDetailLink("103")));
    assertEquals(2, shown().size());
    for (Notification notice : shown()) {
      Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
      Robolectric.buildService(PushTransitService.class, tap).create().startCommand(0, 1);
      Intent screen = shadowOf(app).getNextStartedActivity();
      String title = notice.extras.getString(Notification.EXTRA_TITLE);
      assertEquals(title, title.startsWith("Tara") ? "102" : "103", screen.getData().getQueryParameter("master_id"));
    }
  }

  @Test
  public void assistantNoticeOpensTheAssistantThread() throws Exception {
    signInAsUser();
    push("Wallet", body("push_type", "message_assistant_account_4", "content", "Recharge received"));
    assertEquals(1, shown().size());
    Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
    assertEquals(AssistantActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("-402", tap.getStringExtra("targetName"));
  }

  @Test
  public void queueCancelledPushShowsTheFailureOnTheWaitingBubble() throws Exception {
    signInAsUser();
    FloatUserWaitView bubble = new FloatUserWaitView(app);
    push("Queue", body("push_type", "user_appoint_queue_cancelled", "content", "The astrologer left"));
    assertEquals(View.VISIBLE, bubble.queueFailIv.getVisibility());
  }

  @Test
  public void commentPushShowsTheCommentDotsAndOpeningTheEntryClearsThem() throws Exception {
    signInAsUser();
    ContactHeaderHolder header = new ContactHeaderHolder(Robolectric.setupActivity(FragmentActivity.class),
        LayoutInflater.from(app).inflate(R.layout.contact_3_notices_holder, null));
    push("Comment", body("push_type", "content_u_poster_get_comment", "content", "Asha replied"));
    assertEquals(View.VISIBLE, header.redPointView.getVisibility());
    assertEquals(Boolean.TRUE, AppContextHolder.instance.loginState.getValue());
    // opening the comment entry clears both the red point and the messages tab's dot
    header.itemView.findViewById(R.id.contact_item_3).performClick();
    assertEquals(View.INVISIBLE, header.redPointView.getVisibility());
    assertEquals(Boolean.FALSE, AppContextHolder.instance.loginState.getValue());
  }

  @Test
  public void unknownTypeOrMissingBodyShowsNothing() throws Exception {
    signInAsUser();
    push("Hello", body("push_type", "no_such_type", "content", "x"));
    push("Hello", null);
    RemoteMessage bad = new RemoteMessage.Builder("guruji@fcm").addData("body", "not json").build();
    messagingService().onMessageReceived(bad);
    assertTrue(shown().isEmpty());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void chatOrCallPushWithoutItsDataOpensNothing() throws Exception {
    signInAsMaster();
    push(null, body("business_key", "chat_tim"));
    push(null, body("business_key", "private_live"));
    Thread.sleep(100);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void chatEndedWithNoChatScreenOpenIsIgnored() throws Exception {
    signInAsUser();
    push(null, body("business_key", "chat_tim", "chat_tim_data", body("chat_state", 5, "order_id", "o-2").toString()));
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
