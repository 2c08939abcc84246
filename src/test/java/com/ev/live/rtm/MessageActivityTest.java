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
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import user.info.UserCoreInfo;

/** J05: a paid chat from the master's page: the master's terms, the chat sheet, the chat order and the wait for the master. */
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
