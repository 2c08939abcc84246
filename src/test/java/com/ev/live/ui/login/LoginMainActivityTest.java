package com.ev.live.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import app.user.events.UserCenterFragment;
import app.user.events.UserCenterFragmentTest;
import app.util5.ApiClient;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.SettingActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.login.master.MasterPwLoginActivity;
import com.ev.live.ui.login.otp.OtpVerifyActivity;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in with a phone OTP or a master's password; a wrong OTP or password leaves the user signed out; signing out clears the Me tab. */
public class LoginMainActivityTest extends BackendTestBase {
  /** Types the number on the login screen, sends it, and returns the OTP screen it opens. */
  private OtpVerifyActivity requestOtp(String number) throws InterruptedException {
    LoginMainActivity login = open(LoginMainActivity.class, null);
    TextView send = login.findViewById(R.id.login_send_otp_layout);
    assertTrue("Send reads on its grey", readsOn(send, send));
    ((EditText) login.findViewById(R.id.phone_num_edit_text)).setText(number);
    Thread.sleep(510); // taps closer than 500 ms to the last one are dropped as double taps
    login.findViewById(R.id.login_send_otp_layout).performClick();
    Intent[] otp = new Intent[1];
    idleUntil(() -> {
      // the phone-number hint picker starts first, with no component
      for (Intent next; otp[0] == null && (next = shadowOf(login).getNextStartedActivity()) != null; ) {
        if (next.getComponent() != null && next.getComponent().getClassName().equals(OtpVerifyActivity.class.getName())) {
          otp[0] = next;
        }
      }
      return otp[0] != null;
    });
    assertNotNull("the OTP screen opens once the code is sent", otp[0]);
    return open(OtpVerifyActivity.class, otp[0]);
  }

  /** The code the stand-in texted to the phone (what the user reads in the SMS). */
  private static String sentOtp(String phone) throws Exception {
    return row("otps", phone).get("code").getAsString();
  }

  private static void enterOtp(OtpVerifyActivity screen, String code) throws InterruptedException {
    Thread.sleep(510); // taps closer than 500 ms to the send tap are dropped as double taps
    screen.otpVerifyView.otpInputView.passwordInput.setText(code);
    screen.findViewById(R.id.login_verify_otp_layout).performClick();
  }

  @Test
  public void phoneOtpSignsTheUserIn() throws Exception {
    OtpVerifyActivity screen = requestOtp("9000000001");
    String code = sentOtp("+919000000001");
    enterOtp(screen, code);
    idleUntil(screen::isFinishing);
    assertTrue(SessionHelper.isLoggedIn());
    assertEquals("1", SessionHelper.getUserId());
    assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("is_login_success", false));
  }

  @Test
  public void wrongOtpKeepsTheUserSignedOut() throws Exception {
    OtpVerifyActivity screen = requestOtp("9000000002");
    String code = sentOtp("+919000000002");
    enterOtp(screen, code.equals("000000") ? "111111" : "000000");
    idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    Thread.sleep(200);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(SessionHelper.isLoggedIn());
    assertFalse(screen.isFinishing());
    assertEquals(screen.getString(R.string.login_otp_not_match), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void googleSignInThatFailsLeavesTheUserSignedOut() throws Exception {
    LoginMainActivity login = open(LoginMainActivity.class, null);
    ((android.widget.CheckBox) login.findViewById(R.id.service_checkbox)).setChecked(true);
    login.findViewById(R.id.login_google_layout).performClick();
    Intent google = shadowOf(login).getNextStartedActivity(); // the latest first
    assertNotNull("the Google sign-in screen is asked for", google);
    assertTrue(google.getComponent().getClassName().endsWith("SignInHubActivity"));
    // Google sign-in cannot be had here: it answers with no account
    shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, null);
    idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertFalse(SessionHelper.isLoggedIn());
    assertFalse(login.isFinishing());
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith(login.getString(R.string.network_error_txt_tips)));
  }

  /** Types seed master 102 (Tara)'s phone and the password on the master's login screen and taps log in. */
  private MasterPwLoginActivity passwordLogin(String password) {
    MasterPwLoginActivity screen = open(MasterPwLoginActivity.class, null);
    ((EditText) screen.findViewById(R.id.phone_num_edit_text)).setText("9100000012");
    ((EditText) screen.findViewById(R.id.login_pw_edit_text)).setText(password);
    screen.findViewById(R.id.login_pw_login_layout).performClick();
    return screen;
  }

  @Test
  public void masterPasswordSignsTheMasterIn() throws Exception {
    MasterPwLoginActivity screen = passwordLogin("master123");
    idleUntil(screen::isFinishing);
    assertTrue(screen.isFinishing());
    assertEquals("12", SessionHelper.getUserId());
    assertEquals(102, SessionHelper.getMasterId());
  }

  @Test
  public void wrongMasterPasswordIsRefused() throws Exception {
    MasterPwLoginActivity screen = passwordLogin("guess");
    idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertFalse(SessionHelper.isLoggedIn());
    assertFalse(screen.isFinishing());
    assertEquals(screen.getString(R.string.login_failed_code, 1005), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void masterPasswordGoesInTheRequestBodyNotTheAddress() throws Exception {
    // a server in the stand-in's place keeps the login request's address and body, and refuses it
    StringBuffer address = new StringBuffer();
    StringBuffer body = new StringBuffer();
    HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    recorder.createContext("/Master/Usercenter/master_password_login", ex -> {
      address.append(ex.getRequestURI());
      body.append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] refusal = "{\"data\":{\"code\":1005,\"msg\":\"wrong password\"}}".getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, refusal.length);
      ex.getResponseBody().write(refusal);
      ex.close();
    });
    recorder.start();
    ApiClient.setBaseUrl("http://127.0.0.1:" + recorder.getAddress().getPort());
    try {
      passwordLogin("master123");
      idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    } finally {
      recorder.stop(0);
      ApiClient.setBaseUrl(server.baseUrl());
    }
    assertFalse(address.toString(), address.toString().contains("master123"));
    assertTrue(body.toString(), body.toString().contains("password=master123"));
  }

  @Test
  public void masterLogsOutOnTheServerAndOnTheDevice() throws Exception {
    signInAsMaster();
    String token = SessionHelper.getUserInfo().token;
    com.ev.live.ui.SettingActivity settings = open(com.ev.live.ui.SettingActivity.class, null);
    settings.findViewById(R.id.setting_terms).performClick();
    idleUntil(settings::isFinishing);
    assertTrue(settings.isFinishing());
    assertFalse(SessionHelper.isLoggedIn());
    com.google.gson.JsonObject master = row("masters", "101");
    com.google.gson.JsonObject user = row("users", "11");
    assertEquals("the master is offline", 3, master.get("line_state").getAsInt());
    assertFalse("the session token is revoked", token.equals(user.get("token").getAsString()));
  }

  @Test
  public void signingOutFromSettingsLeavesNoNameOnTheMeTab() throws Exception {
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    UserCenterFragment me = UserCenterFragmentTest.meTab(main, "Asha");
    tap(UserCenterFragmentTest.row(me, main.getString(R.string.tips_setting)));
    SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
    tap(settings.findViewById(R.id.setting_terms));
    idleUntil(settings::isFinishing);
    assertFalse(SessionHelper.isLoggedIn());
    layOutAtPhoneSize(main);
    assertFalse("the old name is gone", me.userNameView.isShown());
    assertTrue(me.unloginButton.isShown());
  }
}
