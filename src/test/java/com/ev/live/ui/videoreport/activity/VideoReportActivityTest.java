package com.ev.live.ui.videoreport.activity;

import static org.junit.Assert.assertEquals;
import org.junit.After;
import java.util.ArrayList;
import android.app.Dialog;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import api.model.HomePageData;
import api.model.MasterProfile;
import api.model.OrderItem;
import api.model.OrderPage;
import app.report.util.AppPermissions;
import app.reportorder.VideoReportCreateFragment;
import app.reportorder.VideoReportIntroFragment;
import app.ui.ConfirmDialog;
import appcontext.AppContextHolder;
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.master.report.MasterRecordReportActivity;
import java.util.List;
import java.time.Duration;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import user.info.UserCoreInfo;

/** J21: a user buys a video report, paid from the wallet (too little balance asks to recharge); the master opens it to record. */
public class VideoReportActivityTest extends BackendTestBase {
  private static final OkHttpClient HTTP = new OkHttpClient();
  private static final List<ActivityController<?>> OPENED = new ArrayList<>();

  /** Closes the dialogs and screens a test left open, so no window outlives it. */
  @After
  public void closeScreens() {
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing()) d.dismiss();
    }
    for (ActivityController<?> c : OPENED) {
      try {
        c.pause().stop().destroy();
      } catch (RuntimeException ignored) {
        // already finished by the app
      }
    }
    OPENED.clear();
    AppContextHolder.homePageData = null;
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void userBuysAVideoReport() throws Exception {
    call("/Usercenter/save_user_birth_chat", "user_id", "1", "name", "Asha", "gender", "2", "birth_date", "1990-05-21",
        "birth_time", "10:30", "birth_place", "Mumbai, Maharashtra, India");
    String recharge = call("/Razorpay/create_razorpay_order", "user_id", "1", "set_meal_id", "3").getString("razorpay_order_id");
    assertTrue(server.markRechargePaid(recharge));
    signIn("1");
    double before = Double.parseDouble(call("/Livegift/get_live_gift_list", "user_id", "1").getString("user_account_balance"));
    VideoReportActivity activity = open("101", "Guru Dev");
    VideoReportIntroFragment intro = (VideoReportIntroFragment) current(activity);
    for (int i = 0; i < 120 && intro.detail == null; i++) idleShort();
    assertTrue(intro.priceText.getText().toString(), intro.priceText.getText().toString().contains("199"));

    intro.askLayout.performClick();
    idleShort();
    VideoReportCreateFragment form = (VideoReportCreateFragment) current(activity);
    form.questionInput.setText("Will I change my job this year?");
    form.submitView.performClick();
    ConfirmDialog buy = (ConfirmDialog) ShadowDialog.getLatestDialog();
    buy.findViewById(R.id.negative_btn).performClick();
    for (int i = 0; i < 120 && activity.getSupportFragmentManager().findFragmentByTag("video_report_success") == null; i++) idleShort();
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("video_report_success"));

    JSONArray reports = call("/reportconsult/get_report_consult_order_list", "user_id", "1").getJSONArray("report_order_list");
    JSONObject newest = reports.getJSONObject(0);
    assertEquals("101", newest.getString("master_id"));
    assertEquals("Will I change my job this year?", newest.getString("questions"));
    assertEquals(before - 199, Double.parseDouble(call("/Livegift/get_live_gift_list", "user_id", "1").getString("user_account_balance")), 0.001);
  }

  @Test
  public void tooLittleBalanceAsksToRechargeAndOrdersNothing() throws Exception {
    call("/Usercenter/save_user_birth_chat", "user_id", "2", "name", "Ravi", "gender", "1", "birth_date", "1988-01-02",
        "birth_time", "06:15", "birth_place", "Chennai, Tamil Nadu, India");
    signIn("2");
    VideoReportActivity activity = open("102", "Tara");
    VideoReportIntroFragment intro = (VideoReportIntroFragment) current(activity);
    for (int i = 0; i < 120 && intro.detail == null; i++) idleShort();
    intro.askLayout.performClick();
    idleShort();
    VideoReportCreateFragment form = (VideoReportCreateFragment) current(activity);
    form.questionInput.setText("Is this relationship right for me?");
    form.submitView.performClick();
    ConfirmDialog prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_report_recharge_now),
        ((android.widget.TextView) prompt.findViewById(R.id.negative_btn)).getText().toString());
    assertEquals(0, call("/reportconsult/get_report_consult_order_list", "user_id", "2").getJSONArray("report_order_list").length());
  }

  @Test
  public void masterOpensTheReportToRecordAndItIsAccepted() throws Exception {
    String recharge = call("/Razorpay/create_razorpay_order", "user_id", "1", "set_meal_id", "4").getString("razorpay_order_id");
    assertTrue(server.markRechargePaid(recharge));
    call("/Usercenter/save_user_birth_chat", "user_id", "1", "name", "Asha", "gender", "2", "birth_date", "1990-05-21",
        "birth_time", "10:30", "birth_place", "Mumbai, Maharashtra, India");
    String orderId = call("/Reportconsult/report_consult_user_create_order", "user_id", "1", "master_id", "102",
        "questions", "When will I marry?").getString("order_id");
    UserCoreInfo tara = signIn("12");
    tara.masterId = 102;
    HomePageData home = new HomePageData();
    home.master = new MasterProfile();
    home.master.profileId = "102";
    home.master.name = "Tara";
    AppContextHolder.homePageData = home;
    OrderItem item = null;
    for (OrderItem row : (List<OrderItem>) OrderPage.parse(call("/Master/reportconsult/get_report_consult_order_list", "user_id", "12")).reportOrders) {
      if (orderId.equals(row.orderId)) item = row;
    }
    assertNotNull(item);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppPermissions.permissions);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterRecordReportActivity.class).putExtra("master_report_dto", item);
    ActivityController<MasterRecordReportActivity> screen = open(Robolectric.buildActivity(MasterRecordReportActivity.class, intent));
    for (int i = 0; i < 120 && report("12", orderId).getInt("status") == 0; i++) idleShort();
    assertEquals("Recording", report("12", orderId).getString("order_status_title"));
    idleShort();
    MasterRecordReportActivity activity = screen.get();
    assertEquals(View.VISIBLE, activity.viewHelper.tipText.getVisibility());
  }

  private static JSONObject report(String userId, String orderId) throws Exception {
    JSONArray l = call("/Master/reportconsult/get_report_consult_order_list", "user_id", userId).getJSONArray("report_order_list");
    for (int i = 0; i < l.length(); i++) if (orderId.equals(l.getJSONObject(i).getString("order_id"))) return l.getJSONObject(i);
    throw new AssertionError("no report " + orderId);
  }

  private static VideoReportActivity open(String masterId, String name) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoReportActivity.class)
        .putExtra("detail_id_key", masterId).putExtra("detail_id_name", name);
    return open(Robolectric.buildActivity(VideoReportActivity.class, intent)).get();
  }

  private static Fragment current(VideoReportActivity activity) throws InterruptedException {
    idleShort();
    return activity.getSupportFragmentManager().findFragmentById(R.id.need_change_fragment);
  }

  private static <T extends android.app.Activity> ActivityController<T> open(ActivityController<T> c) {
    OPENED.add(c);
    return c.setup();
  }

  static void idleShort() throws InterruptedException {
    Thread.sleep(25);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
  }

  static UserCoreInfo signIn(String userId) {
    UserCoreInfo info = new UserCoreInfo();
    info.userId = userId;
    info.nickname = "tester";
    i_2.q0(info);
    return info;
  }

  static JSONObject call(String path, String... kv) throws Exception {
    FormBody.Builder form = new FormBody.Builder();
    for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
    try (Response r = HTTP.newCall(new Request.Builder().url(server.baseUrl() + path).post(form.build()).build()).execute()) {
      JSONObject data = new JSONObject(r.body().string()).getJSONObject("data");
      assertNotNull(data);
      return data;
    }
  }
}
