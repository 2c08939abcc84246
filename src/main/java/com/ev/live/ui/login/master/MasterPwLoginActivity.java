/*
 * Runs a phone-number-and-password login screen. The phone widget reports validity, a text watcher
 * tracks whether any password was typed, and the two flags together choose the login button's
 * background. A click re-checks both flags, shows the tip dialog and passes the full number and
 * password to PhoneLoginRequester along with loginState. That LiveData is observed by a
 * CallbackDispatcher bound to this activity.
 */
package com.ev.live.ui.login.master;

import app.util2.ToastUtil;
import app.model2.ItemDataHolder;
import app.login4.PhoneLoginRequester;
import app.live.callback2.CallbackDispatcher;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.phonenum.PhoneNumInputView;
import com.ev.live.widget.TitleLayout;

public class MasterPwLoginActivity extends BaseActivity implements PhoneNumInputView.PhoneNumValidityListener, View.OnClickListener {
  public static final int INITIAL_STATE = 0;
  /**
   * Handed to PhoneLoginRequester.requestLogin and observed from onCreate with this activity as
   * owner. Updates are therefore delivered only while the activity's lifecycle is active.
   */
  public MutableLiveData<ItemDataHolder> loginState = new MutableLiveData<>();
  public PhoneNumInputView phoneNumInput;
  public EditText passwordInput;
  public View loginLayout;
  /**
   * Both flags start false, so the button shows the inactive background until the widget reports a
   * valid number and the password box holds at least one character.
   */
  public boolean phoneValid;
  public boolean passwordFilled;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.master_login_pw_activity);
    ((TitleLayout)findViewById(R.id.login_pw_title_layout)).setOnClickListener(new TitleLayout.OnBackClickListener() {
      @Override
      public void onBackClick() {
        onBackPressed();
      }
    });
    phoneNumInput = findViewById(R.id.login_pw_input_widget);
    phoneNumInput.setPhoneNumValidCallback(this);

    passwordInput = findViewById(R.id.login_pw_edit_text);
    passwordInput.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        passwordFilled = !TextUtils.isEmpty(s);
        // Recomputes the background from both flags, mirroring onValidityChanged, so whichever
        // input changed last decides the look.
        loginLayout.setBackgroundResource((phoneValid && passwordFilled) ? R.drawable.master_service_full_bg :
          R.drawable.service_nomoney_full_bg);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    loginLayout = findViewById(R.id.login_pw_login_layout);
    loginLayout.setOnClickListener(this);

    loginState.observe(this, new CallbackDispatcher(this, 16));
  }

  // 校验结果回调
  @Override
  public void onValidityChanged(boolean valid) {
    phoneValid = valid;
    boolean inputValid = valid && passwordFilled;
    loginLayout.setBackgroundResource(inputValid ? R.drawable.master_service_full_bg : R.drawable.service_nomoney_full_bg);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.login_pw_login_layout) {
      // The background only signals readiness. This check is what actually blocks a request with
      // an invalid number or an empty password.
      if (!phoneValid || !passwordFilled) {
        ToastUtil.showToast("Please input valid phone number and password");
        return;
      }
      // login
      showTipDialog();
      String phoneNum = phoneNumInput.getFullNumInputted();
      String pw = passwordInput.getText().toString();
      PhoneLoginRequester.requestLogin(loginState, phoneNum, pw);
    }
  }

}
