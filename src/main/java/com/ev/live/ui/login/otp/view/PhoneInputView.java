/*
 * Wraps the phone number widget with a send-code button. Each validity report sets sendEnabled and
 * the button background together. A click on the enabled button shows the tip dialog and asks the
 * bound activity to fetch a code for the full number. A number hint prefills the input only when
 * it starts with the current country code; otherwise the country code and hint are sent to
 * analytics instead.
 */
package com.ev.live.ui.login.otp.view;

import app.util2.ToastUtil;
import app.util2.AppUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.login.LoginBaseActivity;
import com.ev.live.ui.phonenum.PhoneNumInputView;

public class PhoneInputView extends FrameLayout implements android.view.View.OnClickListener, PhoneNumInputView.PhoneNumValidityListener {
  public LoginBaseActivity loginActivity;

  public PhoneNumInputView phoneNumInput;

  public View sendBtnLayout;
  /**
   * Kept in step with the button background by setSendBtnAvail, the only place that writes it.
   */
  public boolean sendEnabled;

  public PhoneInputView(Context context) {
    this(context,null);
  }

  public PhoneInputView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PhoneInputView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater inflater = LayoutInflater.from(context);
    View rootView = inflater.inflate(R.layout.login_phone_input_view, this);

    phoneNumInput = rootView.findViewById(R.id.login_phone_input_widget);
    // 手机号有效性回调
    phoneNumInput.setPhoneNumValidCallback(this);

    sendBtnLayout = rootView.findViewById(R.id.login_send_otp_layout);
    sendBtnLayout.setOnClickListener(this);

    setSendBtnAvail(false);
  }

  public String getFullNum() {
    return phoneNumInput.getFullNumInputted();
  }
  public String getFullNumWithDash() {
    // Joins country code and bare number with a single space. For example, "+44" and "7700900123"
    // give "+44 7700900123".
    return phoneNumInput.getCountryCode() + " " + phoneNumInput.getNumInputted();
  }

  public void setActivity(LoginBaseActivity activity) {
    loginActivity = activity;
  }

  // 校验结果回调
  @Override
  public void onValidityChanged(boolean valid) {
    setSendBtnAvail(valid);
  }


  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.login_send_otp_layout) { // 回调
      if (AppUtils.isFastClick()) return;
      if (sendEnabled) {
        // loginActivity must have been set through setActivity first, or this click fails on a
        // null reference.
        loginActivity.showTipDialog();
        String num = getFullNum();
        // Any country code other than "in", ignoring case, counts as international. The flag is
        // passed on with the full number.
        boolean isIntlNum = !"in".equalsIgnoreCase(phoneNumInput.countryCode);
        loginActivity.fetchVerificationCode(num, isIntlNum);
      } else {
        ToastUtil.showToast(R.string.login_num_invalid_tips);
      }
    }
  }

  public void setNumHintImpl(String hint) {
    if (TextUtils.isEmpty(hint)) return;
    String countryCode = phoneNumInput.getCountryCode();
    // An empty country code, or a hint that doesn't start with it, leaves the input and button
    // untouched.
    if (TextUtils.isEmpty(countryCode) || !hint.startsWith(countryCode)) {
      Bundle bundle = new Bundle();
      bundle.putString("countryCode", countryCode);
      bundle.putString("numHint", hint);
      Analytics.trackEvent(bundle, "login_otp_hint_fail");

      return;
    }
    // The country code prefix is cut off: with code "+44" and hint "+447700900123", the widget
    // receives "7700900123". The send button is then enabled without waiting for a validity
    // report.
    String numInputted = hint.substring(countryCode.length());
    phoneNumInput.setNumInputted(numInputted);
    setSendBtnAvail(true);
  }

  private void setSendBtnAvail(boolean available) {
    this.sendBtnLayout.setBackgroundResource(available ? R.drawable.draw_green_avail_12 :
      R.drawable.draw_gray_12);
    this.sendEnabled = available;
  }
}
