package com.ev.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.device.DeviceInfo;
import app.live.rtc.FeeUtils;
import app.user.events.UserCenterFragment;
import app.user.events.UserCenterFragmentTest;
import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.service.PushService;
import com.ev.live.ui.guide.GuideActivity;
import com.ev.live.ui.main.MainActivity;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The app starts from the splash (through the guide on its first open), loads and applies the start-up config, uploads its push token, and sends its log from the settings. */
public class SplashActivityTest extends BackendTestBase {
  @Test
  public void firstOpenPassesTheGuideLaterOpensGoStraightToMain() throws Exception {
    Intent guide = leaveSplash();
    assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
    GuideActivity onboarding = open(GuideActivity.class, guide);
    tap(onboarding.findViewById(R.id.guide_next_iv));
    assertEquals("next turns to the second page", 1, onboarding.viewPager.getCurrentItem());
    assertFalse(onboarding.isFinishing());
    tap(onboarding.findViewById(R.id.guide_next_iv));
    assertTrue(onboarding.isFinishing());
    assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    assertTrue("MainActivity's permission step sees the first open", BackgroundExecutor.isFirstOpen);

    BackgroundExecutor.isFirstOpen = false; // a later launch is a new process
    assertEquals(MainActivity.class.getName(), leaveSplash().getComponent().getClassName());
    assertFalse(BackgroundExecutor.isFirstOpen);
  }

  /** Launches the splash and its picture screen; returns what the picture screen starts. */
  private static Intent leaveSplash() throws Exception {
    Activity splash = open(SplashActivity.class, null);
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());
    Activity ad = open(SplashAdActivity.class, next);
    idleUntil(() -> shadowOf(ad).peekNextStartedActivity() != null);
    assertTrue(ad.isFinishing());
    return shadowOf(ad).getNextStartedActivity();
  }

  @Test
  public void newPushTokenIsUploadedForTheSignedInUser() throws Exception {
    signInAs("2");
    PushService push = Robolectric.setupService(PushService.class);
    push.onNewToken("token-ravi");
    idleUntil(() -> "token-ravi".equals(PrefsHelper.getString("sp_login_fcm_token_cache")));
    assertEquals("token-ravi", PrefsHelper.getString("sp_login_fcm_token_cache"));
    assertEquals("token-ravi", row("users", "2").get("firebase_id").getAsString());
  }

  @Test
  public void refusedUploadIsNotCachedSoItIsSentAgain() throws Exception {
    signInAs("999");
    PushService push = Robolectric.setupService(PushService.class);
    push.onNewToken("token-again");
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", PrefsHelper.getString("sp_login_fcm_token_cache"));
    signInAs("1");
    push.onNewToken("token-again");
    idleUntil(() -> "token-again".equals(PrefsHelper.getString("sp_login_fcm_token_cache")));
    assertEquals("token-again", row("users", "1").get("firebase_id").getAsString());
  }

  @Test
  public void mainScreenLoadsAndAppliesTheConfig() throws Exception {
    signInAsUser();
    open(MainActivity.class, null);
    idleUntil(() -> PrefsHelper.getInt("login_otp_option_sp") >= 0);
    assertEquals("the OTP route comes from the config", 1, PrefsHelper.getInt("login_otp_option_sp"));
    assertEquals("the server time the config sets is now", System.currentTimeMillis(), FeeUtils.currentServerTime(), 60_000);
  }

  @Test
  public void settingsSendTheLogFile() throws Exception {
    DeviceInfo.debugMode = true; // a debug build writes the log, and its settings offer to send it
    try {
      signInAsUser();
      MainActivity main = open(MainActivity.class, null);
      UserCenterFragment me = UserCenterFragmentTest.meTab(main, "Asha");
      tap(UserCenterFragmentTest.row(me, main.getString(R.string.tips_setting)));
      SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
      layOutAtPhoneSize(settings);
      View send = settings.findViewById(R.id.setting_send_layout);
      assertTrue(send.isShown() && send.getHeight() > 0);
      tap(send);
      idleUntil(() -> {
        try {
          return !table("uploads").isEmpty();
        } catch (Exception e) {
          throw new AssertionError(e);
        }
      });
      assertEquals("one log is sent", 1, table("uploads").size());
      JsonObject upload = table("uploads").values().iterator().next();
      assertEquals("log", upload.get("kind").getAsString());
      assertEquals("1", upload.get("user_id").getAsString());
      Request file = new Request.Builder().url(server.baseUrl() + "/files/" + upload.get("file").getAsString()).build();
      try (Response r = new OkHttpClient().newCall(file).execute();
          ZipInputStream zip = new ZipInputStream(r.body().byteStream())) {
        assertEquals("live_log_5.txt", zip.getNextEntry().getName());
        String log = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("user fragment view created"));
      }
    } finally {
      DeviceInfo.debugMode = false;
    }
  }
}
