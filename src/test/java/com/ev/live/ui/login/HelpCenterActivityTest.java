package com.ev.live.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import app.ui.BottomActionDialog;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.utils.InitialManager;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J24: a question asked in the help centre reaches customer support (the Freshchat stand-in) under its topic. */
public class HelpCenterActivityTest extends BackendTestBase {
  @Before
  public void signInAndClearSupport() throws Exception {
    signInAsUser();
    Freshchat.sentMessages.clear();
  }

  @org.junit.After
  public void noSupportNumber() {
    InitialManager.supportCallNumber = "";
  }

  /** Asks the question in the help centre the order list opens for a doubt about an order. */
  private HelpCenterActivity ask(String question) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpCenterActivity.class)
        .putExtra("help_center_source", "help_center_source_order")
        .putExtra("help_center_other_msg", "ORD-77");
    HelpCenterActivity screen = open(HelpCenterActivity.class, intent);
    shadowOf(Looper.getMainLooper()).idle();
    ((EditText) screen.findViewById(R.id.your_name)).setText(question);
    screen.findViewById(R.id.next_layout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return screen;
  }

  @Test
  public void orderQuestionIsSentToSupport() throws Exception {
    HelpCenterActivity screen = ask("Why was I charged twice?");
    assertTrue(screen.isFinishing());
    assertEquals(1, Freshchat.sentMessages.size());
    FreshchatMessage sent = Freshchat.sentMessages.get(0);
    assertEquals("help", sent.getTag());
    assertEquals("[Help] Question:Why was I charged twice?\n", sent.getMessage());
  }

  @Test
  public void withASupportNumberTheSheetOffersChatAndSendsTheQuestion() throws Exception {
    InitialManager.supportCallNumber = "18001230000"; // the start-up config's customer_service_telephone
    HelpCenterActivity screen = ask("Refund please");
    BottomActionDialog sheet = (BottomActionDialog) screen.getSupportFragmentManager().findFragmentByTag("bottom_action");
    assertTrue("the support sheet is open", sheet != null && sheet.getDialog().isShowing());
    assertTrue(Freshchat.sentMessages.isEmpty());
    sheet.getDialog().findViewById(R.id.bottom_action_voice_layout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, Freshchat.sentMessages.size());
    assertEquals("[Help] Question:Refund please\n", Freshchat.sentMessages.get(0).getMessage());
  }
}
