package com.ev.live.real.master.activity;

import static org.junit.Assert.assertEquals;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import java.util.List;
import java.util.ArrayList;
import android.app.Dialog;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import api.model.HomePageData;
import api.model.MasterProfile;
import app.ui.ConfirmDialog;
import appcontext.AppContextHolder;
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

/** J13: a master readies a self-started live, starts it with a theme (20 to 40 characters), then ends it. */
public class RealActivityTest extends BackendTestBase {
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
  public void masterStartsTheLiveWithATheme() throws Exception {
    RealActivity activity = openAsMaster("12", 102, "Tara");
    View start = activity.findViewById(R.id.live_master_start_view);
    for (int i = 0; i < 120 && !activity.masterStartLiveView.priceText.getText().toString().contains("mins"); i++) idleShort();
    assertEquals(View.VISIBLE, start.getVisibility());
    assertTrue(activity.masterStartLiveView.priceText.getText().toString().contains("8"));

    // a theme under 20 characters is refused on the device
    activity.masterStartLiveView.themeEdit.setText("Short theme");
    activity.findViewById(R.id.live_master_self_go).performClick();
    idleShort();
    assertEquals(0, onAir("102"));

    String theme = "Career questions answered live";
    activity.masterStartLiveView.themeEdit.setText(theme);
    activity.findViewById(R.id.live_master_self_go).performClick();
    for (int i = 0; i < 120 && start.getVisibility() == View.VISIBLE; i++) idleShort();
    assertEquals(View.INVISIBLE, start.getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.live_master_count_down).getVisibility());
    assertEquals(1, onAir("102"));
    JSONArray live = call("/Livebroadcast/get_live_inprogress_list").getJSONArray("live_inprogress_list");
    assertEquals(theme, live.getJSONObject(live.length() - 1).getString("room_notice"));
  }

  @Test
  public void leavingEndsTheLiveAndOpensTheSummary() throws Exception {
    RealActivity activity = openAsMaster("11", 101, "Guru Dev");
    View start = activity.findViewById(R.id.live_master_start_view);
    for (int i = 0; i < 120 && !activity.masterStartLiveView.priceText.getText().toString().contains("mins"); i++) idleShort();
    activity.masterStartLiveView.themeEdit.setText("Tarot night for love questions");
    activity.findViewById(R.id.live_master_self_go).performClick();
    for (int i = 0; i < 120 && start.getVisibility() == View.VISIBLE; i++) idleShort();
    assertEquals(1, onAir("101"));

    activity.findViewById(R.id.live_room_close).performClick();
    ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
    confirm.findViewById(R.id.positive_btn).performClick();
    for (int i = 0; i < 120 && !activity.isFinishing(); i++) idleShort();
    assertTrue(activity.isFinishing());
    assertEquals(0, onAir("101"));
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(RealMasterFinishActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("101", next.getStringExtra("key_master_id"));
    assertEquals(activity.sessionKey, next.getStringExtra("key_live_room"));
  }

  private static RealActivity openAsMaster(String userId, int masterId, String name) {
    UserCoreInfo info = new UserCoreInfo();
    info.userId = userId;
    info.masterId = masterId;
    info.nickname = name;
    i_2.q0(info);
    HomePageData home = new HomePageData();
    home.master = new MasterProfile();
    home.master.profileId = String.valueOf(masterId);
    home.master.name = name;
    AppContextHolder.homePageData = home;
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RealActivity.requiredPermissions);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealActivity.class)
        .putExtra("live_master_is_self_help", true);
    return open(Robolectric.buildActivity(RealActivity.class, intent)).get();
  }

  /** How many lives of the master are on air on the stand-in. */
  private static int onAir(String masterId) throws Exception {
    JSONArray l = call("/Livebroadcast/get_live_inprogress_list").getJSONArray("live_inprogress_list");
    int n = 0;
    for (int i = 0; i < l.length(); i++) if (masterId.equals(l.getJSONObject(i).getString("master_id"))) n++;
    return n;
  }

  private static <T extends android.app.Activity> ActivityController<T> open(ActivityController<T> c) {
    OPENED.add(c);
    return c.setup();
  }

  static void idleShort() throws InterruptedException {
    Thread.sleep(25);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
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
