/*
 * Builds a Google Sign-In client for the login activity that asks for the user's email on top of
 * the default sign-in scope. It also provides a static hook that sends a Google login step to
 * analytics.
 */
package com.ev.live.ui.login.google;

import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import analytics.Analytics;

import com.ev.live.ui.login.LoginMainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class GoogleLoginHelper implements DefaultLifecycleObserver {
  public LoginMainActivity activity;
  public GoogleSignInClient signInClient;

  public GoogleLoginHelper(LoginMainActivity activity) {
    this.activity = activity;

    // Configure Google Sign In
    GoogleSignInOptions gso = new GoogleSignInOptions
      .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestEmail()
      .build();
    // The client is tied to the activity passed in and is created once here, so each helper keeps
    // a single client for its whole life.
    signInClient = GoogleSignIn.getClient(this.activity, gso);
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

  public static void logGoogleLoginStep(String step) {
    // A fresh bundle is made on every call, so only the step key travels with the event. The
    // Facebook helper, by contrast, may add to a caller's bundle.
    Bundle bundle = new Bundle();
    bundle.putString("step", step);
    Analytics.logEvent(bundle, "event_login_google");
  }
}
