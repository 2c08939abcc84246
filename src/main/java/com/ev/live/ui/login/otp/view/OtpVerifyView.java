/*
 * Shows the OTP entry panel: a subtitle with the number, a resend button with a countdown, a code
 * input and a verify button. The input reports complete or incomplete entry, which stores or
 * clears otpCode and switches the verify button's look. Clicks cast the callback to
 * OtpVerifyActivity and use its number, flag and verification id either to request a new code or
 * to verify the stored one. A cached option read from preferences chooses Firebase credential
 * sign-in or the activity's own SMS check.
 */
package com.ev.live.ui.login.otp.view;

import app.util2.PrefsHelper;
import app.util2.ToastUtil;
import app.util2.AppUtils;
import app.util5.LogoutHelper;
import app.birth.PhoneSignInListener;
import app.live.util.LogUtils;
import app.otp.OtpCountDownTimer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.lock.LockPasswordView;
import com.ev.live.ui.login.LoginBaseActivity;
import com.ev.live.ui.login.otp.OtpVerifyActivity;
import com.google.firebase.auth.FirebaseAuth;

import auth.PhoneCredential;

public class OtpVerifyView extends FrameLayout implements android.view.View.OnClickListener, LockPasswordView.InputListener {

  public Context context;

  public TextView subtitleView;
  public TextView resendTimerView;
  public TextView resendBtn;
  public LockPasswordView otpInputView;
  public View verifyBtnLayout;
  public OtpCountDownTimer resendCountDown;
  /**
   * Set only by onPasswordComplete and reset to empty by onPasswordIncomplete. Verify treats an
   * empty value as no code entered.
   */
  public String otpCode = "";
  public OnVerifyCallback verifyCallback;

  public OtpVerifyView(Context context) {
    this(context,null);
  }

  public OtpVerifyView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OtpVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;

    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.login_otp_input_view, this);

    subtitleView = findViewById(R.id.login_otp_subtitle);
    resendTimerView = findViewById(R.id.login_otp_resend_timer);
    resendBtn = findViewById(R.id.login_otp_resend_btn);
    otpInputView = findViewById(R.id.login_otp_input_view_3);
    verifyBtnLayout = findViewById(R.id.login_verify_otp_layout);

    resendBtn.setOnClickListener(this);
    verifyBtnLayout.setOnClickListener(this);

    otpInputView.setStep(2);
    otpInputView.setOnInputListener(this);
    // 弹出软键盘
    LockPasswordView inputView = otpInputView;
    if (inputView.inputMethodManager != null) {
      View editView = inputView.passwordInput;
      if (editView != null) {
        editView.requestFocus();
        inputView.inputMethodManager.showSoftInput(inputView.passwordInput, 2);
      }
    }

    // The verify button starts gray and turns green only after onPasswordComplete.
    setVerifyBtnAvail(false);
  }

  public void setOnVerifyCallback(OnVerifyCallback callback) {
    verifyCallback = callback;
  }

  public void setActivity(OtpVerifyActivity activity) {
  }

  public void setPhoneNumWithDash(String numWithDash) {
    subtitleView.setText(context.getString(R.string.login_otp_sent_2_num, numWithDash));
    // Showing the number also starts the resend countdown, so the count runs from when the number
    // appears.
    resendCountDown = new OtpCountDownTimer(OtpVerifyView.this);
    resendCountDown.start();
  }

  private void setVerifyBtnAvail(boolean available) {
    verifyBtnLayout.setBackgroundResource(available ? R.drawable.draw_green_avail_12 : R.drawable.draw_gray_12);
  }
  @Override
  public void onPasswordComplete(String pwd) {
    setVerifyBtnAvail(true);
    otpCode = pwd;
  }

  @Override
  public void onPasswordIncomplete() {
    setVerifyBtnAvail(false);
    otpCode = "";
  }

  // OTP 验证回调
  public interface OnVerifyCallback {
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.login_otp_resend_btn) {// Resent 发送
      if (AppUtils.isFastClick()) return;
      // 回调
      if (verifyCallback != null) {
        // The callback is cast, so it must be an OtpVerifyActivity; any other implementation
        // throws ClassCastException here.
        OtpVerifyActivity loginActivity = (OtpVerifyActivity) verifyCallback;
        loginActivity.fetchVerificationCode(loginActivity.phoneNumber, loginActivity.isIntlNum); // 重新获取验证码
      }
      // The countdown restarts and the typed code is cleared even when no callback is set.
      resendCountDown = new OtpCountDownTimer(OtpVerifyView.this);
      resendCountDown.start();

      otpInputView.clearInput();

      Analytics.trackEvent(null, "login_otp_verify_resend");
    } else if (id == R.id.login_verify_otp_layout) { // 验证
      if (AppUtils.isFastClick()) return;
      if (TextUtils.isEmpty(otpCode)) {
        ToastUtil.showToast(R.string.tips_otp);
      } else {
        // 回调
        if (verifyCallback != null) {
          OtpVerifyActivity loginActivity = (OtpVerifyActivity) verifyCallback;
          loginActivity.showTipDialog();
          String verifyId = loginActivity.verifyId;
          String otpCode = this.otpCode;
          PhoneCredential credential = new PhoneCredential(verifyId, true, otpCode, null, null);
          boolean isIntlNum = loginActivity.isIntlNum;

          // LogoutHelper.requestCode acts as a process-wide cache, where a negative value means
          // not loaded. Preferences are read only while it is negative, and after that the stored
          // value is reused.
          if (LogoutHelper.requestCode < 0) {
            LogoutHelper.requestCode = PrefsHelper.getInt("login_otp_option_sp");
          }
          int state = LogoutHelper.requestCode;
          if (state < 0) {
            state = 1; // 未获取到配置的值时，默认为 1
          }

          // Each state picks a route. State 0 sends every number through Firebase. State 1 uses
          // Firebase only for international numbers and the activity's SMS check otherwise. State
          // 2 always uses the SMS check. Any other value starts no verification and only writes
          // the log line. For example, a stored 1 with isIntlNum false calls
          // verifySmsCode(otpCode).
          if (state == 0) {
            // firebaseAuth is a shared static field, created on first use and then reused by both
            // Firebase branches.
            if (LoginBaseActivity.firebaseAuth == null) {
              LoginBaseActivity.firebaseAuth = FirebaseAuth.getInstance();
            }
            LoginBaseActivity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(loginActivity, new PhoneSignInListener(loginActivity));
          } else if (state == 1) {
            if (isIntlNum) { //国际号码
              if (LoginBaseActivity.firebaseAuth == null) {
                LoginBaseActivity.firebaseAuth = FirebaseAuth.getInstance();
              }
              LoginBaseActivity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(loginActivity, new PhoneSignInListener(loginActivity));
            } else { //国内号码
              loginActivity.verifySmsCode(otpCode);
            }
          } else if (state == 2) {
            loginActivity.verifySmsCode(otpCode);
          }
          LogUtils.writeLogLine("live login, verify code, isIntel = " + isIntlNum + " netOption = " + state);
        }
      }
    }
  }
}
