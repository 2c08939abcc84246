/*
 * Finds the phone input view inside a given parent layout and binds it to the login activity, so
 * that view's send button can call that activity to show its dialog and fetch a code.
 */
package com.ev.live.ui.login.otp;

import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ev.live.R;
import com.ev.live.ui.login.LoginMainActivity;
import com.ev.live.ui.login.otp.view.PhoneInputView;

public class PhoneHelper implements DefaultLifecycleObserver {
  public LoginMainActivity activity;
  public PhoneInputView phoneInputView;

  public PhoneHelper(LoginMainActivity activity, View parent) {
    this.activity = activity;
    // The parent must contain this id. If it doesn't, findViewById yields null and the next line
    // throws.
    phoneInputView = parent.findViewById(R.id.login_phone_input_view_10);
    phoneInputView.setActivity(this.activity);
  }

  @Override public final void onCreate(LifecycleOwner source) {

  }

  @Override public final void onStart(LifecycleOwner source) {

  }

  @Override public final void onResume(LifecycleOwner owner) {

  }

  @Override public final void onPause(LifecycleOwner source) {

  }
  @Override public final void onStop(LifecycleOwner source) {

  }

  @Override public final void onDestroy(LifecycleOwner source) {

  }
}
