package com.ev.live.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import app.task.ChatInviteManager;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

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
