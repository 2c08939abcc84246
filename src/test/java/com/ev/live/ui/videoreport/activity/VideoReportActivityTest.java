package com.ev.live.ui.videoreport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import app.util.CommonUtils;
import com.ev.live.master.report.MasterReportFinishActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import org.robolectric.shadows.ShadowToast;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import api.model.OrderItem;
import api.model.OrderPage;
import app.master2.UserDetailLoader;
import app.report.util.AppPermissions;
import app.reportorder.ReportOrderTabFragment;
import app.reportorder.VideoReportCreateFragment;
import app.reportorder.VideoReportIntroFragment;
import app.solraria.SolraRiaDialog;
import app.ui.ConfirmDialog;
import appcontext.AppContextHolder;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.master.report.MasterRecordReportActivity;
import com.ev.live.widget.TitleLayout;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import user.info.UserCoreInfo;

/** A user buys a video report, paid from the wallet (too little balance asks to recharge); the master opens it to record. */
public class VideoReportActivityTest extends BackendTestBase {
  @Test
  public void userBuysAVideoReport() throws Exception {
    post("/Usercenter/save_user_birth_chat", "user_id", "1", "name", "Asha", "gender", "2", "birth_date", "1990-05-21",
        "birth_time", "10:30", "birth_place", "Mumbai, Maharashtra, India");
    String recharge = post("/Razorpay/create_razorpay_order", "user_id", "1", "set_meal_id", "3").getString("razorpay_order_id");
    assertTrue(server.markRechargePaid(recharge));
    signInAs("1", 0, "tester");
    double before = Double.parseDouble(post("/Livegift/get_live_gift_list", "user_id", "1").getString("user_account_balance"));
    VideoReportActivity activity = open("101", "Guru Dev");
    VideoReportIntroFragment intro = (VideoReportIntroFragment) current(activity);
    idleUntil(() -> intro.detail != null);
    assertTrue(intro.priceText.getText().toString(), intro.priceText.getText().toString().contains("199"));

    ConfirmDialog buy = ask(activity, intro, "Will I change my job this year?");
    buy.findViewById(R.id.negative_btn).performClick();
    idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("video_report_success") != null);
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("video_report_success"));

    JSONArray reports = post("/reportconsult/get_report_consult_order_list", "user_id", "1").getJSONArray("report_order_list");
    JSONObject newest = reports.getJSONObject(0);
    // the phone turns while the success dialog shows: it still names the new order
    VideoReportActivity turned = (VideoReportActivity) OPENED.get(OPENED.size() - 1).recreate().get();
    idle();
    DialogFragment success = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("video_report_success");
    assertEquals(turned.getString(R.string.video_report_create_success, newest.getString("order_id")),
        ((TextView) success.getDialog().findViewById(R.id.success_tips)).getText().toString());
    assertEquals("101", newest.getString("master_id"));
    assertEquals("Will I change my job this year?", newest.getString("questions"));
    assertEquals(before - 199, Double.parseDouble(post("/Livegift/get_live_gift_list", "user_id", "1").getString("user_account_balance")), 0.001);
  }

  @Test
  public void theFormsChartWithNoTimeZoneIsSavedWithNone() throws Exception {
    post("/Usercenter/save_user_birth_chat", "user_id", "1", "name", "Asha", "gender", "2", "birth_date", "1990-05-21",
        "birth_time", "10:30", "birth_place", "Mumbai, Maharashtra, India");
    signInAs("1", 0, "tester");
    UserDetailLoader.loadUserDetail(null); // the user centre, as the Me tab loads it
    idleUntil(() -> AppContextHolder.homePageData != null);
    VideoReportActivity activity = open("101", "Guru Dev");
    VideoReportIntroFragment intro = (VideoReportIntroFragment) current(activity);
    idleUntil(() -> intro.detail != null);
    intro.askLayout.performClick();
    VideoReportCreateFragment form = (VideoReportCreateFragment) current(activity);
    form.birthChartEntry.performClick();
    pump(25);
    SolraRiaDialog chart = (SolraRiaDialog) activity.getSupportFragmentManager().findFragmentByTag("birth_chart");
    assertEquals("the stored chart fills the form", "Asha", chart.nameInput.getText().toString());
    int before = table("charts").size();
    chart.getDialog().findViewById(R.id.skip_title).performClick();
    idleUntil(() -> !chart.isAdded());
    assertEquals("the chart is saved", before + 1, table("charts").size());
    JsonObject saved = null;
    for (JsonObject c : table("charts").values()) saved = c;
    assertEquals("no time zone is made up for it", null, saved.get("time_zone"));
  }

  @Test
  public void tooLittleBalanceAsksToRechargeAndOrdersNothing() throws Exception {
    post("/Usercenter/save_user_birth_chat", "user_id", "2", "name", "Ravi", "gender", "1", "birth_date", "1988-01-02",
        "birth_time", "06:15", "birth_place", "Chennai, Tamil Nadu, India");
    signInAs("2", 0, "tester");
    VideoReportActivity activity = open("102", "Tara");
    VideoReportIntroFragment intro = (VideoReportIntroFragment) current(activity);
    idleUntil(() -> intro.detail != null);
    ConfirmDialog prompt = ask(activity, intro, "Is this relationship right for me?");
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_report_recharge_now),
        ((android.widget.TextView) prompt.findViewById(R.id.negative_btn)).getText().toString());
    assertEquals(0, post("/reportconsult/get_report_consult_order_list", "user_id", "2").getJSONArray("report_order_list").length());
  }

  @Test
  public void masterOpensTheReportToRecordAndItIsAccepted() throws Exception {
    String orderId = reportOrderPaidByAsha("102", "When will I marry?");
    UserCoreInfo tara = signInAs("12", 0, "tester");
    tara.masterId = 102;
    masterHome("102", "Tara");
    OrderItem item = null;
    for (OrderItem row : (List<OrderItem>) OrderPage.parse(post("/Master/reportconsult/get_report_consult_order_list", "user_id", "12")).reportOrders) {
      if (orderId.equals(row.orderId)) item = row;
    }
    assertNotNull(item);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppPermissions.permissions);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterRecordReportActivity.class).putExtra("master_report_dto", item);
    MasterRecordReportActivity activity = open(MasterRecordReportActivity.class, intent);
    assertEquals("Recording", reportOnceActedOn("12", orderId).getString("order_status_title"));
    pump(25);
    assertEquals(View.VISIBLE, activity.viewHelper.tipText.getVisibility());
  }

  /** A master who refuses the camera and microphone the record screen asks for leaves it with back. */
  @Test
  public void masterWhoRefusesTheCameraLeavesTheRecordScreenWithBack() throws Exception {
    reportOrderPaidByAsha("101", "Is this a good year to marry?");
    VideoReportOrderActivity orders = mastersReports();
    tap(orders.getWindow().getDecorView().findViewById(R.id.operation_layout).findViewById(R.id.response_layout));
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.negative_btn).performClick();
    MasterRecordReportActivity record = open(MasterRecordReportActivity.class, shadowOf(orders).getNextStartedActivity());
    record.onRequestPermissionsResult(10089, AppPermissions.permissions,
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    record.onBackPressed();
    assertTrue("back leaves the record screen", record.isFinishing());
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void masterAnswersAReportFromTheOrderList() throws Exception {
    String asked = "Should I move abroad next year, and if I do, which country and which city would suit my work, my health and my family best over the next five years?";
    String orderId = reportOrderPaidByAsha("101", asked);
    // Asha's report list, from the Me tab, reads the price in her region's rupees; the report, not reviewed, shows no stars
    signInAsUser();
    VideoReportOrderActivity herOrders = ashasReports();
    View herList = herOrders.getWindow().getDecorView();
    assertEquals("₹199", ((TextView) herList.findViewById(R.id.cost_tv)).getText().toString());
    assertTrue("no stars without a review", !herList.findViewById(R.id.order_item_rating).isShown());
    // the waiting report shows its tips, and no promotions it has none of
    assertTrue("tips of a waiting report", shownOnScreen(herList.findViewById(R.id.tips_content)));
    assertFalse("no promotions", herList.findViewById(R.id.prom_list_layout).isShown());
    assertTabsMarked(herOrders.tabLayout.tabLayout);
    // her Cancel asks first, the whole question above its buttons
    tap(herList.findViewById(R.id.cancel_layout));
    assertConfirmReadsWhole(ShadowDialog.getLatestDialog(), false);
    tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_close));
    herOrders.finish();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppPermissions.permissions);
    VideoReportOrderActivity orders = mastersReports();
    View decor = orders.getWindow().getDecorView();
    View response = decor.findViewById(R.id.operation_layout).findViewById(R.id.response_layout);
    TextView question = decor.findViewById(R.id.question_tv);
    assertEquals(asked, question.getText().toString());
    // the row shows the question once, cut short, and More shows it whole in its place
    TextView whole = decor.findViewById(R.id.question_explan_tv);
    assertTrue("short form, once", shownOnScreen(question) && question.getLayout().getEllipsisCount(question.getLineCount() - 1) > 0 && !whole.isShown());
    tap(decor.findViewById(R.id.show_more));
    layOutAtPhoneSize(decor);
    assertTrue("whole, once", shownOnScreen(whole) && whole.getLayout().getLineCount() > 2 && !question.isShown());
    assertEquals("and the master's reads it too", "₹199", ((TextView) decor.findViewById(R.id.cost_tv)).getText().toString());
    assertTabsMarked(orders.tabLayout.tabLayout);
    // the language guide over the list shows the button that closes it
    idleUntil(() -> decor.findViewById(R.id.budget_guide_btn_iv) != null && decor.findViewById(R.id.budget_guide_btn_iv).isShown());
    layOutAtPhoneSize(orders);
    assertOnPhoneScreen(decor, R.id.budget_guide_btn_iv);
    response.performClick();
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.negative_btn).performClick();
    MasterRecordReportActivity record = open(MasterRecordReportActivity.class, shadowOf(orders).getNextStartedActivity());
    reportOnceActedOn("11", orderId);
    pump(25);
    // at phone size the record screen shows its record icon, Confirm, Finish and Close
    layOutAtPhoneSize(record);
    assertOnPhoneScreen(record.getWindow().getDecorView(), R.id.master_report_iv, R.id.master_report_confirm_tv,
        R.id.master_report_finish_tv, R.id.master_report_close_iv);
    record.findViewById(R.id.master_report_confirm_tv).performClick();
    View recordButton = record.findViewById(R.id.master_report_iv);
    tap(recordButton);
    idleUntil(() -> !TextUtils.isEmpty(record.viewHelper.recordingSid));
    // two minutes in, the answer is still too short: the master is told the three minutes
    pump(120_000);
    ShadowToast.reset();
    tap(recordButton);
    assertEquals(CommonUtils.formatString(R.string.report_master_last_min_tip, "3"), ShadowToast.getTextOfLatestToast());
    pump(61_000);
    tap(recordButton);
    idleUntil(() -> record.findViewById(R.id.master_report_result_layout).getVisibility() == View.VISIBLE);
    record.findViewById(R.id.master_report_finish_tv).performClick();
    tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.negative_btn));
    idleUntil(record::isFinishing);
    assertEquals("Answered", report("11", orderId).getString("order_status_title"));
    assertEquals(MasterReportFinishActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    // Asha rates the answer on the screen the end of its video opens; her list shows five whole stars, four lit, and her words
    signInAsUser();
    OrderItem answered = (OrderItem) OrderPage.parse(post("/reportconsult/get_report_consult_order_list", "user_id", "1")).reportOrders.get(0);
    OrderFinishActivity rate = open(OrderFinishActivity.class, new Intent().putExtra("order_info", ReportOrderTabFragment.convertToItem(answered))
        .putExtra("identity", "user").putExtra("fromSource", 3));
    tap(rate.findViewById(R.id.score_layout_4));
    ((TextView) rate.findViewById(R.id.comment_edit)).setText("Clear and kind");
    tap(rate.findViewById(R.id.next_layout));
    idleUntil(rate::isFinishing);
    View rated = ashasReports().getWindow().getDecorView();
    RatingBar stars = rated.findViewById(R.id.order_item_rating);
    assertOnPhoneScreen(rated, R.id.order_item_rating, R.id.order_item_content);
    assertEquals("five stars wide", 5 * stars.getProgressDrawable().getIntrinsicWidth(), stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight());
    assertEquals(4f, stars.getRating(), 0.01f);
    assertEquals("Clear and kind", ((TextView) rated.findViewById(R.id.order_item_content)).getText().toString());
    assertFalse("an answered report has no tips", rated.findViewById(R.id.tips_content).isShown());
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void masterRejectsAReportWithHerReason() throws Exception {
    String orderId = reportOrderPaidByAsha("101", "Will my shop do well?");
    ArrayList<View> asked = new ArrayList<>();
    mastersReports().getWindow().getDecorView().findViewsWithText(asked, "Will my shop do well?", View.FIND_VIEWS_WITH_TEXT);
    View row = asked.get(0);
    while (row.findViewById(R.id.cancel_layout) == null) row = (View) row.getParent();
    tap(row.findViewById(R.id.cancel_layout));
    ConfirmDialog reject = (ConfirmDialog) ShadowDialog.getLatestDialog();
    assertConfirmReadsWhole(reject, true);
    reject.input.setText("Your birth time is missing");
    tap(reject.negative);
    assertEquals("Your birth time is missing", reportOnceActedOn("11", orderId).getString("reasons"));
    // Asha opens her reports from the Me tab, taps Cancelled and reads the master's reason on the rejected report, whole
    signInAsUser();
    VideoReportOrderActivity hers = ashasReports();
    tap(hers.tabLayout.tabLayout.getTabAt(4).view);
    layOutAtPhoneSize(hers);
    drawFrame(hers.getWindow().getDecorView()); // ends the page's slide
    ArrayList<View> why = new ArrayList<>();
    hers.getWindow().getDecorView().findViewsWithText(why, "Your birth time is missing", View.FIND_VIEWS_WITH_TEXT);
    assertFalse("the master's reason on her row", why.isEmpty());
    assertEquals(R.id.tips_content, why.get(0).getId());
    assertOnPhoneScreen("the reason", why.get(0));
  }

  /** Asha, with eleven waiting reports, scrolls to the end of the first ten: the eleventh, on the next page, shows. */
  @Test
  public void userScrollsHerReportsOnToTheNextPage() throws Exception {
    table("reports").clear();
    for (int i = 1; i <= 11; i++) reportOrderPaidByAsha("101", "Question " + i);
    signInAsUser();
    VideoReportOrderActivity hers = ashasReports();
    ReportOrderTabFragment waiting = (ReportOrderTabFragment) hers.pagerAdapter.fragments.get(hers.tabType);
    assertEquals(10, waiting.adapter.getItemCount());
    layOutAtPhoneSize(hers);
    waiting.listView.scrollBy(0, 100000);
    waiting.listView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    idleUntil(() -> waiting.adapter.getItemCount() == 11);
    assertEquals(11, waiting.adapter.getItemCount());
  }

  /** Master 101 opens her report list from her home, laid out at phone size once a report's actions show. */
  private static VideoReportOrderActivity mastersReports() throws Exception {
    signInAsMaster();
    nightModeAsAtLaunch();
    MainActivity main = open(MainActivity.class, null);
    masterHomeTab(main, h -> h.stateHelper.userInfo != null);
    main.findViewById(R.id.master_report_order_num_layout).performClick();
    VideoReportOrderActivity orders = open(VideoReportOrderActivity.class, shadowOf(main).getNextStartedActivity());
    View decor = orders.getWindow().getDecorView();
    for (int i = 0; i < 80 && decor.findViewById(R.id.response_layout) == null; i++) {
      pump(25);
      layOutAtPhoneSize(decor);
    }
    assertNotNull("the report order is listed", decor.findViewById(R.id.response_layout));
    return orders;
  }

  /** Opens the signed-in Asha's report list from the Me tab, laid out at phone size once its rows show. */
  private static VideoReportOrderActivity ashasReports() throws Exception {
    nightModeAsAtLaunch();
    MainActivity hers = open(MainActivity.class, null);
    meTab(hers, f -> f.rootView != null).rootView.findViewById(R.id.your_report_order_layout).performClick();
    VideoReportOrderActivity orders = open(VideoReportOrderActivity.class, shadowOf(hers).getNextStartedActivity());
    for (int i = 0; i < 80 && orders.findViewById(R.id.cost_tv) == null; i++) {
      pump(25);
      layOutAtPhoneSize(orders.getWindow().getDecorView());
    }
    return orders;
  }

  /** User 1 (Asha, with her birth chart) recharges, paid, and orders a video report of the master with the question. */
  private static String reportOrderPaidByAsha(String masterId, String question) throws Exception {
    String recharge = post("/Razorpay/create_razorpay_order", "user_id", "1", "set_meal_id", "4").getString("razorpay_order_id");
    assertTrue(server.markRechargePaid(recharge));
    post("/Usercenter/save_user_birth_chat", "user_id", "1", "name", "Asha", "gender", "2", "birth_date", "1990-05-21",
        "birth_time", "10:30", "birth_place", "Mumbai, Maharashtra, India");
    return post("/Reportconsult/report_consult_user_create_order", "user_id", "1", "master_id", masterId,
        "questions", question).getString("order_id");
  }


  /** The report as the master's list gives it, once it has left Waiting (status 0) or the wait is over. */
  private static JSONObject reportOnceActedOn(String userId, String orderId) throws Exception {
    for (int i = 0; i < 120 && report(userId, orderId).getInt("status") == 0; i++) pump(25);
    return report(userId, orderId);
  }

  private static JSONObject report(String userId, String orderId) throws Exception {
    JSONArray l = post("/Master/reportconsult/get_report_consult_order_list", "user_id", userId).getJSONArray("report_order_list");
    for (int i = 0; i < l.length(); i++) if (orderId.equals(l.getJSONObject(i).getString("order_id"))) return l.getJSONObject(i);
    throw new AssertionError("no report " + orderId);
  }

  private static VideoReportActivity open(String masterId, String name) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoReportActivity.class)
        .putExtra("detail_id_key", masterId).putExtra("detail_id_name", name);
    return open(VideoReportActivity.class, intent);
  }

  /** Goes from the intro to the question form, asks the question and returns the dialog that opens. */
  private static ConfirmDialog ask(VideoReportActivity activity, VideoReportIntroFragment intro, String question) throws InterruptedException {
    intro.askLayout.performClick();
    pump(25);
    VideoReportCreateFragment form = (VideoReportCreateFragment) current(activity);
    assertTrue("support icon shown", ((TitleLayout) form.rootView.findViewById(R.id.report_title_layout)).rightIcon.isShown());
    layOutAtPhoneSize(activity);
    assertTitleBarOneRow((TitleLayout) form.rootView.findViewById(R.id.report_title_layout));
    form.questionInput.setText(question);
    form.submitView.performClick();
    return (ConfirmDialog) ShadowDialog.getLatestDialog();
  }

  private static Fragment current(VideoReportActivity activity) throws InterruptedException {
    pump(25);
    return activity.getSupportFragmentManager().findFragmentById(R.id.need_change_fragment);
  }
}
