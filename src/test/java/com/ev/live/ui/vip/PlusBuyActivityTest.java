package com.ev.live.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import app.apksig.ApkSignatureUtils;
import app.detail.viewholder.MasterDetailViewHolder;
import app.live.subscribe.MasterInfo;
import app.ui.ConfirmDialog;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.detail.widget.MasterPlusView;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.order.UserPlusOrderListActivity;
import com.ev.live.ui.vip.widget.PlusTopView;
import com.ev.live.widget.PlusPrivilegeItemView;
import com.google.android.material.appbar.AppBarLayout;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import vipdialog.VipOrderDialog;

/**
 * Plus membership of a master, paid from the wallet; a wallet too small for the plan is refused; the VIP centre
 * from the Me tab lists the memberships, the masters to join and the Plus orders.
 */
public class PlusBuyActivityTest extends BackendTestBase {
  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void buysAMonthFromTheWalletAndTheBackendRefusesASecondOneTheWalletCannotPay() throws Exception {
    signInAsUser();
    String before = balance("1");
    PlusBuyActivity screen = open("101");
    assertEquals(3, screen.priceAdapter.getItemCount());
    assertEquals(screen.getString(R.string.plus_buy_confirm), screen.continueTv.getText().toString());
    layOutAtPhoneSize(screen);
    assertEquals("the confirm word stands on its button", screen.continueLayout, screen.continueTv.getParent());
    assertTrue("and reads there", shownOnScreen(screen.continueTv) && readsOn(screen.continueTv, screen.continueLayout));
    // the discount row names the members' discount that the stand-in bills, 20 %
    assertEquals(screen.getString(R.string.queue_no_plus_discount_title, "20"), screen.privilegesDiscountTv.getText().toString());
    assertTrue(shownOnScreen(screen.privilegesDiscountTv));
    // Each plan shows its price once: the chosen one in its selected form, on a ground of its own.
    for (int i = 0; i < screen.priceAdapter.getItemCount(); i++) {
      View plan = screen.planPriceRecycler.getChildAt(i);
      boolean chosen = i == screen.selectedIndex;
      assertEquals("plan " + i, chosen, shownOnScreen(plan.findViewById(R.id.select_price)));
      assertEquals("plan " + i, !chosen, shownOnScreen(plan.findViewById(R.id.unselect_price)));
      assertNotEquals(((ColorDrawable) plan.findViewById(R.id.select_item).getBackground()).getColor(),
          ((ColorDrawable) plan.findViewById(R.id.unselect_item).getBackground()).getColor());
    }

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

  @Test
  @Config(qualifiers = "w360dp-h780dp")
  public void vipCentreFromTheMeTabListsTheMembershipsTheMastersToJoinAndThePlusOrders() throws Exception {
    signInAsUser();
    post("/Membership/subscribe_order_create", "user_id", "1", "master_id", "101", "months", "1");
    VIPCenterActivity centre = fromMeTab();
    idleUntil(() -> centre.subscribeDetail != null);
    layOutAtWindowSize(centre);
    assertEquals(1, centre.subscribeDetail.status);
    // a member gets no welcome, and rows of masters without an activity no banner
    assertFalse("no welcome", centre.topView.welcomeName.isShown());
    assertEquals(centre.membershipView, centre.allLayout.getChildAt(0));
    assertEquals(1, centre.membershipView.adapter.getItemCount());
    assertEquals("101", ((MasterInfo) centre.subscribeDetail.otherInfos.get(0)).masterId);
    // masters to join: the online ones the user has no membership with
    assertEquals(1, centre.recommentView.adapter.getItemCount());
    assertEquals("102", ((MasterInfo) centre.subscribeDetail.recommendList.get(0)).masterId);
    // the membership's button and, below it, the master to join with the Join button, as the user scrolls to them
    TextView renew = centre.membershipView.recyclerView.getChildAt(0).findViewById(R.id.join_status);
    assertEquals(centre.getString(R.string.renewal_button), renew.getText().toString());
    assertTrue(shownOnScreen(renew));
    assertFalse("no banner", centre.membershipView.recyclerView.getChildAt(0).findViewById(R.id.activity_iv).isShown());
    scrollTo(centre.recommentView);
    TextView join = centre.recommentView.recyclerView.getChildAt(0).findViewById(R.id.join_layout);
    assertTrue(shownOnScreen(join) && shownOnScreen(centre.recommentView.recyclerView.getChildAt(0).findViewById(R.id.user_header_img)));
    assertEquals(centre.getString(R.string.join), join.getText().toString());
    assertEquals("the members' discount", centre.getString(R.string.queue_no_plus_discount_title, "20"), text(centre.recommentView.recyclerView.getChildAt(0), R.id.master_desc));
    assertFalse("no banner", centre.recommentView.recyclerView.getChildAt(0).findViewById(R.id.activity_iv).isShown());
    assertFourPrivileges(centre.topView);

    centre.plusOrderView.performClick();
    UserPlusOrderListActivity orders = open(UserPlusOrderListActivity.class, shadowOf(centre).getNextStartedActivity());
    idleUntil(() -> orders.adapter.getItemCount() > 0);
    layOutAtWindowSize(orders);
    View row = orders.recyclerView.getChildAt(1);
    String orderId = table("sub_orders").keySet().iterator().next();
    assertEquals(orders.getString(R.string.user_order_id, orderId), text(row, R.id.order_item_num));
    assertEquals("Guru Dev", text(row, R.id.order_item_name));
    assertEquals(ApkSignatureUtils.formatPriceString("99.00"), text(row, R.id.cost_tv));
    assertEquals(ApkSignatureUtils.formatPriceString("99.00"), text(row, R.id.total_tv));
    // the order's Join opens its master's VIP centre
    View orderJoin = row.findViewById(R.id.join_layout);
    assertTrue("the order's Join shows", shownOnScreen(orderJoin));
    tap(orderJoin);
    Intent next = shadowOf(orders).getNextStartedActivity();
    assertEquals(VIPCenterActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("101", next.getStringExtra("detail_id_key"));
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void vipCentreOfAUserWithNoMembershipShowsTheWelcomeRightBelowThePrivileges() throws Exception {
    signInAs("2", 0, "Ravi");
    VIPCenterActivity centre = fromMeTab();
    idleUntil(() -> centre.subscribeDetail != null);
    assertEquals(0, centre.subscribeDetail.status);
    layOutAtPhoneSize(centre);
    assertTrue(shownOnScreen(centre.topView.welcomeName));
    assertEquals("no empty line above the welcome", centre.topView.waitItem.getBottom(), centre.topView.welcomeLayout.getTop());
    assertFourPrivileges(centre.topView);
  }

  @Test
  public void vipCentreOfAMasterNotJoinedShowsWhatAnHourSaves() throws Exception {
    signInAsUser();
    VIPCenterActivity centre = openFor(VIPCenterActivity.class, host -> VIPCenterActivity.launch(host, "102"));
    idleUntil(() -> centre.subscribeDetail != null);
    assertEquals(centre.subscribeMasterView, centre.allLayout.getChildAt(0));
    // the stand-in bills members 20 % off the master's 15.00 a minute: an hour saves 180, as the discount row reads
    assertEquals(centre.getString(R.string.save_upto_hr, ApkSignatureUtils.stripTrailingZero(ApkSignatureUtils.formatPriceDouble(180))),
        centre.subscribeMasterView.subtitle.getText().toString());
    assertEquals(centre.getString(R.string.plus_privilege_discount, "20%"), centre.topView.discountItem.titleView.getText().toString());
    assertEquals(centre.getString(R.string.join_pro), centre.subscribeMasterView.checkButton.getText().toString());
    assertTrue("Join pro reads on its button", readsOn(centre.subscribeMasterView.checkButton, centre.subscribeMasterView.checkButton));
  }

  /**
   * From the home list a user opens Tara's page: its Plus card offers to join, with what an hour saves and the three
   * privileges, and opens the Plus page; once he has bought a month it shows his membership, and show-more the privileges.
   */
  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void plusCardOnAMastersPageOffersJoiningThenShowsTheMembership() throws Exception {
    signInAsUser();
    row("users", "1").addProperty("balance", "200.00"); // a month of Tara's Plus is 149
    MasterDetailActivity detail = mastersPageFromHome(open(MainActivity.class, null), "Tara");

    MasterPlusView card = plusCardInSight(detail);
    assertEquals(detail.getString(R.string.join_pro), card.checkText.getText().toString());
    // Tara's 15 a minute less the members' 20 %, for an hour
    assertEquals(detail.getString(R.string.save_upto_hr, ApkSignatureUtils.formatPriceDouble(180)), card.saveUpText.getText().toString());
    assertOnPhoneScreen(card, R.id.plus_title_tv, R.id.plus_check_tv, R.id.plus_save_up_tv, R.id.plus_learn_more_tv,
        R.id.privilege_discount, R.id.privilege_price, R.id.privilege_wait);
    tap(card.checkText);
    Intent plusPage = shadowOf(detail).getNextStartedActivityForResult().intent;
    assertEquals("102", plusPage.getStringExtra("detail_id_key"));
    confirm(open(PlusBuyActivity.class, plusPage));

    shadowOf(detail).receiveResult(plusPage, Activity.RESULT_OK, null);
    idleUntil(() -> detail.masterInfo.subscribeMember.status == 1);
    MasterPlusView member = plusCardInSight(detail);
    assertEquals(detail.getString(R.string.renewal_button), member.checkText.getText().toString());
    // the month's days left: 30, or 29 once a second has passed since the purchase
    assertTrue(member.saveUpText.getText().toString(), List.of(detail.getString(R.string.plus_days_remain, "30"),
        detail.getString(R.string.plus_days_remain, "29")).contains(member.saveUpText.getText().toString()));
    assertOnPhoneScreen(member, R.id.plus_title_tv, R.id.plus_check_tv, R.id.plus_save_up_tv, R.id.show_more_layout);
    assertFalse(member.noLayout.isShown());
    tap(member.showMoreLayout);
    layOutAtPhoneSize(detail);
    assertOnPhoneScreen(member, R.id.privilege_discount, R.id.privilege_price, R.id.privilege_wait);
  }

  /** The Plus card of the master's page, in its profile row. */
  private static MasterPlusView plusCard(MasterDetailActivity detail) {
    return ((MasterDetailViewHolder) detail.pendingHelper.recyclerView.findViewHolderForAdapterPosition(0)).plusView;
  }

  /** The Plus card at phone size, the page's header swiped away as the user's swipe up the list does. */
  private static MasterPlusView plusCardInSight(MasterDetailActivity detail) throws InterruptedException {
    ((AppBarLayout) detail.findViewById(R.id.master_detail_app_bar_layout)).setExpanded(false, false);
    layOutAtPhoneSize(detail);
    return plusCard(detail);
  }

  /** The privileges the VIP centre lists, each one row with its icon and its title, as the user scrolls to them. */
  private static void assertFourPrivileges(PlusTopView top) {
    for (PlusPrivilegeItemView item : new PlusPrivilegeItemView[] {top.discountItem, top.featureItem, top.priceItem, top.waitItem}) {
      String name = item.getResources().getResourceEntryName(item.getId());
      scrollTo(item);
      assertTrue(name + " shows its icon", shownOnScreen(item.findViewById(R.id.plus_privilege_item_icon_iv)));
      assertTrue(name + " shows its title", item.titleView.getText().length() > 0 && shownOnScreen(item.titleView));
      assertEquals(name + " is one row, its icon and title in it", item.findViewById(R.id.plus_privilege_item_layout).getHeight(), item.getHeight());
    }
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /** Opens the VIP centre as the user does: "learn more" of the Plus block on the Me tab of the main screen. */
  private static VIPCenterActivity fromMeTab() throws InterruptedException {
    MainActivity main = open(MainActivity.class, null);
    meTab(main, f -> f.plusView != null).plusView.learnMoreTv.performClick();
    return open(VIPCenterActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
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
