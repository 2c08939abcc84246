package com.ev.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import api.model.BaseDto;
import com.bumptech.glide.manager.i_2;
import app.login3.PostCodeCallback;
import app.login3.PostResultCallback;
import app.login4.PhoneLoginRequester;
import app.model2.ItemDataHolder;
import app.prefs.HomePrefs;
import app.util.MapUtil;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util5.ApiClient;
import app.util5.LogoutHelper;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.app.Dialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.backend.BackendServer;
import user.info.UserCoreInfo;

/** Tests that run the app's code against the backend stand-in, started on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
  /** Screens a test opened; closed after it. */
  protected static final List<ActivityController<?>> OPENED = new ArrayList<>();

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
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static BackendServer server;

  @BeforeClass
  public static void startBackend() {
    server = BackendServer.start(0);
  }

  @AfterClass
  public static void stopBackend() {
    server.stop();
  }

  @Before
  public void pointAppAtBackend() {
    BackgroundExecutor.appContext = RuntimeEnvironment.getApplication();
    ApiClient.setBaseUrl(server.baseUrl());
    // The app's statics outlive one test: each test starts signed out, with no recent tap.
    i_2.q0(null);
    AppUtils.lastClickTime = 0;
  }

  /** Runs the main looper until the live data holds a value (callbacks post to the main thread). */
  protected static <T> T await(LiveData<T> data) throws InterruptedException {
    for (int i = 0; i < 200 && data.getValue() == null; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
    return data.getValue();
  }

  /**
   * Signs in seed user 1 (Asha) the way the app does with an SMS code: asks the stand-in for the code
   * (which it logs, read here), checks it, logs in by phone and saves the session (LogoutHelper.onLoginSuccess).
   */
  protected static UserCoreInfo signInAsUser() throws InterruptedException {
    String phone = "919000000001";
    StringBuffer log = new StringBuffer();
    PrintStream out = System.out;
    System.setOut(new PrintStream(out, true) {
      @Override
      public void println(String line) {
        log.append(line).append('\n');
        super.println(line);
      }
    });
    MutableLiveData<BaseDto> sent = new MutableLiveData<>();
    try {
      ApiClient.getWithSimpleCallback(MapUtil.buildUrl("phone", phone, "/sms/get_phone_verification_code"), new PostResultCallback(sent));
      await(sent);
    } finally {
      System.setOut(out);
    }
    Matcher otp = Pattern.compile("OTP for " + phone + ": (\\d+)").matcher(log);
    if (!otp.find()) {
      throw new AssertionError("the stand-in sent no OTP for " + phone);
    }
    MutableLiveData<BaseDto> checked = new MutableLiveData<>();
    ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/sms/phone_verification_code_check",
        Map.of("phone", phone, "verification_code", otp.group(1))), new PostCodeCallback(checked));
    BaseDto check = await(checked);
    if (check == null || check.flag || check.code != 0) {
      throw new AssertionError("OTP check failed: " + (check == null ? "no reply" : check.code));
    }
    return logIn(phone, "");
  }

  /** Signs in seed master 101 (user 11) with phone and password as MasterPwLoginActivity does, saving the session. */
  protected static UserCoreInfo signInAsMaster() throws InterruptedException {
    UserCoreInfo info = logIn("919100000011", "master123");
    SharedPreferences prefs = HomePrefs.getInstance().getPreferences();
    prefs.edit().putBoolean("is_pw_master_key", true).commit();
    return info;
  }

  private static UserCoreInfo logIn(String phone, String password) throws InterruptedException {
    MutableLiveData<ItemDataHolder> state = new MutableLiveData<>();
    PhoneLoginRequester.requestLogin(state, phone, password);
    ItemDataHolder result = await(state);
    if (result == null || result.flag || result.code != 0 || result.info == null) {
      throw new AssertionError("login failed for " + phone + ": " + (result == null ? "no reply" : result.code));
    }
    LogoutHelper.onLoginSuccess(null, result.info);
    idle();
    return result.info;
  }

  /** Runs the main looper for a moment, letting OkHttp threads answer in between. */
  protected static void idle() throws InterruptedException {
    for (int i = 0; i < 4; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }
}
