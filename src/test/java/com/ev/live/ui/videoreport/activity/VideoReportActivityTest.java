package com.ev.live.ui.videoreport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.reportorder.VideoReportCreateFragment;
import app.reportorder.VideoReportIntroFragment;
import app.ui.ConfirmDialog;
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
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
import org.robolectric.shadows.ShadowDialog;
import user.info.UserCoreInfo;

/** J21: a user buys a video report from a master's intro page, paid from the wallet; too little balance asks to recharge. */
public class VideoReportActivityTest extends BackendTestBase {
  private static final OkHttpClient HTTP = new OkHttpClient();

  @Test
  public void userBuysAVideoReport() throws Exception {
    call("/Usercenter/save_user_birth_chat", "user_id", "1", "name", "Asha", "gender", "2", "birth_date", "1990-05-21",
        "birth_time", "10:30", "birth_place", "Mumbai, Maharashtra, India");
    String recharge = call("/Razorpay/create_razorpay_order", "user_id", "1", "set_meal_id", "3").getString("razorpay_order_id");
    assertTrue(server.markRechargePaid(recharge));
    signIn("1");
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
    assertEquals(1, reports.length());
    assertEquals("101", reports.getJSONObject(0).getString("master_id"));
    assertEquals("Will I change my job this year?", reports.getJSONObject(0).getString("questions"));
    assertEquals("131.00", call("/Livegift/get_live_gift_list", "user_id", "1").getString("user_account_balance"));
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

  private static VideoReportActivity open(String masterId, String name) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoReportActivity.class)
        .putExtra("detail_id_key", masterId).putExtra("detail_id_name", name);
    return Robolectric.buildActivity(VideoReportActivity.class, intent).setup().get();
  }

  private static Fragment current(VideoReportActivity activity) throws InterruptedException {
    idleShort();
    return activity.getSupportFragmentManager().findFragmentById(R.id.need_change_fragment);
  }

  static void idleShort() throws InterruptedException {
    Thread.sleep(25);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
  }

  static void signIn(String userId) {
    UserCoreInfo info = new UserCoreInfo();
    info.userId = userId;
    info.nickname = "tester";
    i_2.q0(info);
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
