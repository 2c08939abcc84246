package com.ev.live.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.ui.dranonor.GrowWebViewActivity;
import com.google.gson.JsonParser;
import dranonor.GrowWebBridge;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import user.info.UserCoreInfo;

/** J17: a friend who shares the grow page with the user's invite code rewards both; the invite page lists the friend. */
public class CouponInviteActivityTest extends BackendTestBase {
  private static final List<ActivityController<?>> started = new ArrayList<>();

  /** Leaves every screen the test opened, as the user would. */
  @After
  public void leaveScreens() {
    for (int i = started.size() - 1; i >= 0; i--) {
      started.get(i).pause().stop().destroy();
    }
    started.clear();
  }

  private static <T extends Activity> T start(Class<T> type, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    started.add(controller);
    return controller.get();
  }

  @Test
  public void aFriendsShareWithTheCodeIsListedAndRewarded() throws Exception {
    signIn("2");
    Intent page = new Intent(RuntimeEnvironment.getApplication(), GrowWebViewActivity.class)
        .putExtra("extra_url", server.baseUrl() + "/grow");
    GrowWebViewActivity grow = start(GrowWebViewActivity.class, page);
    GrowWebBridge bridge = (GrowWebBridge) shadowOf(grow.webView).getJavascriptInterface("Native");
    // What the page's script and the share sheet hand the bridge.
    bridge.showSharePanel("{\"activity_id\":\"7\",\"inviter_code\":\"ASHA01\",\"share_text\":\"Join me\"}");
    bridge.onShareResult("whatsapp", true);
    settle();

    signIn("1");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponInviteActivity.class)
        .putExtra("extra_coupon_invite_code", "ASHA01");
    CouponInviteActivity screen = start(CouponInviteActivity.class, intent);
    settle();
    assertEquals("1", screen.totalNumTv.getText().toString());
    assertEquals(1, screen.inviteAdapter.getItemCount());
    assertEquals("ASHA01", screen.inviteCodeTv.getText().toString());
    assertTrue(screen.referStepTwoTv.getText().toString().contains("50"));
    assertTrue(screen.referStepThreeTv.getText().toString().contains("50"));
    assertEquals("150.00", balance("1"));
    assertEquals("25.00", balance("2"));
  }

  private static String balance(String userId) throws Exception {
    try (Response r = new OkHttpClient().newCall(new Request.Builder()
        .url(server.baseUrl() + "/Payment/get_recharge_package_list?user_id=" + userId).build()).execute()) {
      return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data")
          .get("user_account_balance").getAsString();
    }
  }

  private static void signIn(String userId) {
    UserCoreInfo user = new UserCoreInfo();
    user.userId = userId;
    i_2.q0(user);
  }

  private static void settle() throws InterruptedException {
    for (int i = 0; i < 12; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }
}
