package com.ev.live.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.apksig.ApkSignatureUtils;
import app.ui.BottomActionDialog;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.utils.InitialManager;
import com.ev.live.widget.PhoneVerifyDialog;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A question asked in the help centre reaches customer support (the Freshchat stand-in) under its topic. */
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
    destroyFinishedScreens();
    return screen;
  }

  /** Destroys the screens that have finished, as Android does (Robolectric does only when told). */
  private static void destroyFinishedScreens() {
    for (ActivityController<?> c : OPENED) {
      if (c.get().isFinishing() && !c.get().isDestroyed()) {
        c.pause().stop().destroy();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Chooses chat on the open support sheet; the help screen, destroyed as Android destroys it, closes then. */
  private static void chooseChat(HelpCenterActivity screen) {
    BottomActionDialog sheet = (BottomActionDialog) screen.getSupportFragmentManager().findFragmentByTag("bottom_action");
    assertTrue("the support sheet is open", sheet != null && sheet.getDialog().isShowing());
    sheet.getDialog().findViewById(R.id.bottom_action_voice_layout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    destroyFinishedScreens();
    assertTrue("the help screen is closed", screen.isDestroyed());
  }

  @Test
  public void orderQuestionIsSentToSupportAfterTheOrder() throws Exception {
    HelpCenterActivity screen = ask("Why was I charged twice?");
    assertTrue(screen.isDestroyed());
    assertEquals(2, Freshchat.sentMessages.size());
    FreshchatMessage order = Freshchat.sentMessages.get(0);
    assertEquals("order", order.getTag());
    assertEquals("ORD-77", order.getMessage());
    FreshchatMessage sent = Freshchat.sentMessages.get(1);
    assertEquals("help", sent.getTag());
    assertEquals("[Help] Question:Why was I charged twice?\n", sent.getMessage());
  }

  /**
   * The home screen's floating support button: the question is asked after the phone check (a 4-digit OTP), and goes
   * out through the chat row of the support sheet that the start-up config's support number opens.
   */
  @Test
  @Config(qualifiers = "w360dp-h780dp")
  public void floatingButtonQuestionReachesSupportAfterThePhoneCheck() throws Exception {
    MainActivity main = open(MainActivity.class, null);
    idle();
    assertEquals("the config's support number", "18001230000", InitialManager.supportCallNumber);
    layOutAtWindowSize(main);
    View button = ApkSignatureUtils.getServiceFloatManager().floatView;
    TextView word = (TextView) ((ViewGroup) button.findViewById(R.id.status).getParent()).getChildAt(0);
    assertEquals(main.getString(R.string.customer_layout_word), word.getText().toString());
    assertTrue("the floating support button is on the screen", shownOnScreen(word));
    long now = SystemClock.uptimeMillis();
    button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals(HelpCenterActivity.class.getName(), next.getComponent().getClassName());

    HelpCenterActivity screen = open(HelpCenterActivity.class, next);
    layOutAtWindowSize(screen);
    EditText question = screen.findViewById(R.id.your_name);
    assertEquals(screen.getString(R.string.help_center_question_hint), question.getHint().toString());
    assertTrue(screen.findViewById(R.id.next_layout).getHeight() > 0);
    question.setText("My chart looks wrong");
    tap(screen.findViewById(R.id.next_layout));
    shadowOf(Looper.getMainLooper()).idle();

    PhoneVerifyDialog verify = (PhoneVerifyDialog) screen.getSupportFragmentManager().findFragmentByTag("phone_verify");
    verify.phoneNumInput.numberEditText.setText("9000000001");
    String otp = otpSentWhile("\\S+", () -> tap(verify.continueButton));
    assertEquals(4, otp.length());
    idleUntil(() -> verify.otpLayout.getVisibility() == View.VISIBLE); // the code boxes show once the send is answered
    verify.otpCodeView.codeInput.setText(otp);
    assertEquals(otp, verify.phoneCode);
    verify.otpCodeView.codeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)); // a digit taken back
    assertEquals("", verify.phoneCode);
    verify.otpCodeView.codeInput.setText(otp.substring(3));
    assertEquals(otp, verify.phoneCode);
    tap(verify.continueButton);
    idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("bottom_action") != null);
    destroyFinishedScreens();
    chooseChat(screen);
    assertEquals(1, Freshchat.sentMessages.size());
    assertEquals("[Help] Question:My chart looks wrong\n", Freshchat.sentMessages.get(0).getMessage());
  }

  @Test
  public void withASupportNumberTheSheetOffersChatAndSendsTheQuestion() throws Exception {
    InitialManager.supportCallNumber = "18001230000"; // the start-up config's customer_service_telephone
    HelpCenterActivity screen = ask("Refund please");
    assertTrue(Freshchat.sentMessages.isEmpty());
    chooseChat(screen);
    assertEquals(2, Freshchat.sentMessages.size());
    assertEquals("ORD-77", Freshchat.sentMessages.get(0).getMessage());
    assertEquals("[Help] Question:Refund please\n", Freshchat.sentMessages.get(1).getMessage());
  }
}
