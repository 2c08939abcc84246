/*
 * Hosts the OTP entry screen. It reads the number, verification id and international flag from the
 * launching intent, gives the display number to OtpVerifyView, and reacts to the outcomes. Success
 * sets result code 1922 with is_login_success true and closes. Failure dismisses the tip dialog,
 * shows a mismatch toast and marks the code input as wrong. A newly received verification id
 * replaces the stored one.
 */
package com.ev.live.ui.login.otp;

import app.util2.ToastUtil;

import android.content.Intent;
import android.os.Bundle;

import com.ev.live.R;
import com.ev.live.ui.login.LoginBaseActivity;
import com.ev.live.ui.login.otp.view.OtpVerifyView;
import com.ev.live.widget.TitleLayout;

public class OtpVerifyActivity extends LoginBaseActivity implements OtpVerifyView.OnVerifyCallback {

  public String verifyId;
  /**
   * 是否为海外手机号
   */
  public boolean isIntlNum = false;
  public OtpVerifyView otpVerifyView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_otp_verify_activity);
    ((TitleLayout)findViewById(R.id.login_phone_title_layout)).setOnClickListener(new TitleLayout.OnBackClickListener() {
      @Override
      public void onBackClick() {
        finish();
      }
    });

    otpVerifyView = findViewById(R.id.login_otp_verify_view);
    otpVerifyView.setActivity(this);
    otpVerifyView.setOnVerifyCallback(this);

    Bundle bundle = getIntent().getExtras();
    // Without extras, phoneNumber and verifyId stay unset and isIntlNum stays false. No countdown
    // starts either, because setPhoneNumWithDash is never called.
    if (bundle != null) {
      String phoneNumWithSpace = bundle.getString("otp_phone_number_dash");
      otpVerifyView.setPhoneNumWithDash(phoneNumWithSpace);

      phoneNumber = bundle.getString("otp_phone_number");
      verifyId = bundle.getString("otp_verify_id");
      isIntlNum = bundle.getBoolean("otp_is_intl_num");
    }
  }

  @Override
  public final void onDestroy() {
    // The resend timer exists only after setPhoneNumWithDash or a resend click. Cancelling it
    // stops it from running on after the screen is gone.
    if (otpVerifyView.resendCountDown != null) {
      otpVerifyView.resendCountDown.cancel();
    }
    super.onDestroy();
  }

  /**
   * otp 验证成功，返回登录结果
   */
  @Override
  public void onLoginDone() {
    Intent intent = new Intent();
    intent.putExtra("is_login_success", true);
    setResult(1922, intent);
    finish();
  }

  @Override
  public void onLoginError() {
    dismissTipDialog();
    ToastUtil.showToast(R.string.login_otp_not_match);
    otpVerifyView.otpInputView.showError();
  }

  @Override
  public void onVerificationIdReceived(String verifyId) {
    dismissTipDialog();
    // Verification reads this field at click time, so an id received after a resend replaces the
    // one from the intent.
    this.verifyId = verifyId;
  }
}
