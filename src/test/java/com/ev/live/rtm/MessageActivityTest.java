package com.ev.live.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import app.task.ChatInviteManager;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J05: a paid chat from the master's page: the master's terms, the chat sheet, the chat order and the wait for the master. */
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

  /** Opens the chat as the master's page does, through ChatInviteManager.startChat. */
  private static MessageActivity openChat(String masterId, String masterUserId, String name) throws InterruptedException {
    Activity host = open(Activity.class, null);
    ChatInviteManager.startChat(host, masterId, masterUserId, name, 1, true);
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
    return open(MessageActivity.class, intent);
  }
}
