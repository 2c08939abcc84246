package com.ev.live.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import app.ui.ConfirmDialog;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import vipdialog.VipOrderDialog;

/** J16: Plus membership of a master, paid from the wallet; a wallet too small for the plan is refused. */
public class PlusBuyActivityTest extends BackendTestBase {
  @Test
  public void buysAMonthFromTheWalletAndTheBackendRefusesASecondOneTheWalletCannotPay() throws Exception {
    signInAsUser();
    String before = balance("1");
    PlusBuyActivity screen = open("101");
    assertEquals(3, screen.priceAdapter.getItemCount());
    assertEquals(screen.getString(R.string.plus_buy_confirm), screen.continueTv.getText().toString());

    confirm(screen);
    Dialog shown = ShadowDialog.getLatestDialog();
    assertTrue(shown instanceof VipOrderDialog);
    assertTrue(((VipOrderDialog) shown).subtitleView.getText().toString().contains("Guru Dev"));
    String after = String.format("%.2f", Double.parseDouble(before) - 99);
    assertEquals(after, balance("1"));

    // The page still holds the old balance; the backend refuses what the wallet no longer covers.
    shown.dismiss();
    confirm(screen);
    assertFalse(showing(VipOrderDialog.class));
    assertEquals(screen.getString(R.string.live_net_work_error), ShadowToast.getTextOfLatestToast());
    assertEquals(after, balance("1"));
  }

  @Test
  public void aPlanTheWalletCannotPayIsRefused() throws Exception {
    signInAsUser();
    PlusBuyActivity screen = open("101");
    screen.planPriceRecycler.measure(0, 0);
    screen.planPriceRecycler.layout(0, 0, 1000, 1000);
    screen.planPriceRecycler.getChildAt(1).performClick();
    assertEquals(1, screen.selectedIndex);
    assertEquals(screen.getString(R.string.join_queue_no_balance), screen.continueTv.getText().toString());
    screen.findViewById(R.id.continue_layout).performClick();
    assertEquals(screen.getString(R.string.pro_recharge), ShadowToast.getTextOfLatestToast());
    assertFalse(showing(ConfirmDialog.class));
  }

  private static boolean showing(Class<? extends Dialog> type) {
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (type.isInstance(d) && d.isShowing()) {
        return true;
      }
    }
    return false;
  }

  /** Continue, then yes in the confirm dialog. */
  private static void confirm(PlusBuyActivity screen) throws InterruptedException {
    screen.findViewById(R.id.continue_layout).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
    idle(12);
  }

  /** Opens the screen with the intent PlusBuyActivity.launch builds. */
  private static PlusBuyActivity open(String masterId) throws InterruptedException {
    return openFor(PlusBuyActivity.class, host -> PlusBuyActivity.launch(6, host, masterId));
  }
}
