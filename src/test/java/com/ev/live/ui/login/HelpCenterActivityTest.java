package com.ev.live.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J24: a question asked in the help centre reaches customer support (the Freshchat stand-in) under its topic. */
public class HelpCenterActivityTest extends BackendTestBase {
  @Before
  public void signInAndClearSupport() throws Exception {
    signInAsUser();
    Freshchat.sentMessages.clear();
  }

  @Test
  public void orderQuestionIsSentToSupport() throws Exception {
    // the order list opens the help centre so for a doubt about an order
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpCenterActivity.class)
        .putExtra("help_center_source", "help_center_source_order")
        .putExtra("help_center_other_msg", "ORD-77");
    HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ((EditText) screen.findViewById(R.id.your_name)).setText("Why was I charged twice?");
    screen.findViewById(R.id.next_layout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(screen.isFinishing());
    assertEquals(1, Freshchat.sentMessages.size());
    FreshchatMessage sent = Freshchat.sentMessages.get(0);
    assertEquals("help", sent.getTag());
    assertEquals("[Help] Question:Why was I charged twice?\n", sent.getMessage());
  }
}
