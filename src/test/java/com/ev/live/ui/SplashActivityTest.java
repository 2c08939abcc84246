package com.ev.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import app.util2.PrefsHelper;
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.service.PushService;
import com.ev.live.ui.main.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J01: the app starts from the splash, loads and applies the start-up config, and uploads its push token. */
public class SplashActivityTest extends BackendTestBase {
  private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

  /** Closes the screens a test opened, as the system does once they finish, and signs out. */
  @org.junit.After
  public void closeScreens() {
    for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
      screen.pause().stop().destroy();
    }
    // leave no session (and no master's night mode) to the next test
    com.bumptech.glide.manager.i_2.q0(null);
    androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
  }

  private <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
    org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
    screens.add(screen);
    return screen.get();
  }

  @Before
  public void signedOut() {
    i_2.q0(null);
  }

  private static void idleUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 120 && !done.getAsBoolean(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
  }

  /** A row of the stand-in's store (test-only look at what the job changed on the server). */
  private static JsonObject row(String table, String id) throws Exception {
    java.lang.reflect.Method get = server.db.getClass().getDeclaredMethod("get", String.class, String.class);
    get.setAccessible(true);
    return (JsonObject) get.invoke(server.db, table, id);
  }

  @Test
  public void splashOpensTheNextScreen() throws Exception {
    Activity splash = open(SplashActivity.class, null);
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertNotNull(next);
    assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());
    Activity ad = open(SplashAdActivity.class, next);
    idleUntil(() -> shadowOf(ad).peekNextStartedActivity() != null);
    Intent main = shadowOf(ad).getNextStartedActivity();
    assertNotNull(main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
  }

  private static void signInAs(String userId) {
    user.info.UserCoreInfo me = new user.info.UserCoreInfo();
    me.userId = userId;
    i_2.q0(me);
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
  }
}
