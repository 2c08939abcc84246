package com.ev.live.ui.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J08: joining a master's queue: the master's terms and the queue ahead, the queue order, the refusal for an empty wallet. */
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
