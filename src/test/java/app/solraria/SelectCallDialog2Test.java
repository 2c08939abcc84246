package app.solraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import app.util2.PrefsHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import live.payment.PaymentConfirmDialog;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A paid phone call ordered from the master's page: call details, the number sheet, the call order, the wait screen,
 * which the order-end push ends. */
public class SelectCallDialog2Test extends BackendTestBase {
  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void callPriceOrdersTheCallAndShowsTheWaitScreen() throws Exception {
    signInAsUser();
    MasterDetailActivity activity = openMaster("101");
    activity.findViewById(R.id.call_price_layout).performClick();
    SelectCallDialog2 sheet = waitForSheet(activity);
    assertNotNull("the call sheet opens for a user who can pay 5 minutes", sheet);
    assertEquals("Guru Dev", sheet.masterNameView.getText().toString());
    // no Plus price for this user: the sheet shows no Plus discount line
    layOutAtPhoneSize(sheet.getDialog().getWindow().getDecorView());
    assertFalse("no Plus discount line", shownOnScreen(sheet.fancyMemberView));
    assertWordsOnOwnGround(sheet.getDialog());

    sheet.phoneInput.setNumInputted("9000000001");
    sheet.confirmLayout.performClick();
    Dialog wait = waitForDialog(WaitCallDialog.class);
    assertNotNull("the wait screen shows once the call order is made", wait);
    assertEquals("Guru Dev", PrefsHelper.getString("exotel_call_master_name"));
    assertFalse(sheet.submitting);

    // the order-end push stops the wait for the call
    push(null, body("push_type", "service_order_end_notice", "content", "Call ended"));
    idleUntil(() -> PrefsHelper.getLong("exotel_call_time") == 0);
    assertEquals(0, PrefsHelper.getLong("exotel_call_time"));
  }

  @Test
  public void emptyWalletGetsTheRechargePromptInsteadOfTheSheet() throws Exception {
    signInAs("2"); // Ravi, wallet 0.00
    MasterDetailActivity activity = openMaster("101");
    activity.findViewById(R.id.call_price_layout).performClick();
    Dialog prompt = waitForDialog(PaymentConfirmDialog.class);
    assertNotNull("a user who cannot pay 5 minutes is asked to recharge", prompt);
    assertNull(activity.userActionHelper);
  }

  private static MasterDetailActivity openMaster(String masterId) throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class);
    intent.putExtra("detail_id_key", masterId);
    MasterDetailActivity activity = open(MasterDetailActivity.class, intent);
    for (int i = 0; i < 40 && activity.masterInfo == null; i++) {
      pump(25);
    }
    return activity;
  }

  private static SelectCallDialog2 waitForSheet(MasterDetailActivity activity) throws InterruptedException {
    for (int i = 0; i < 40 && (activity.userActionHelper == null || activity.userActionHelper.getDialog() == null); i++) {
      pump(25);
    }
    return activity.userActionHelper;
  }

  private static Dialog waitForDialog(Class<?> type) throws InterruptedException {
    for (int i = 0; i < 40 && !type.isInstance(ShadowDialog.getLatestDialog()); i++) {
      pump(25);
    }
    return type.isInstance(ShadowDialog.getLatestDialog()) ? ShadowDialog.getLatestDialog() : null;
  }
}
