/*
 * Holds the login activity and a Facebook CallbackManager created once per helper, and provides a
 * static hook that sends a Facebook login step to analytics under one event name.
 */
package com.ev.live.ui.login.facebook;

import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import analytics.Analytics;

import com.ev.live.ui.login.LoginMainActivity;

import com.facebook.CallbackManager;

public class FbLoginHelper implements DefaultLifecycleObserver {
  public LoginMainActivity activity;
  public CallbackManager callbackManager;

  public FbLoginHelper(LoginMainActivity activity) {
    this.activity = activity;
    callbackManager = CallbackManager.Factory.create();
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

  public static void logFbLoginStep(Bundle bundle, String step) {
    // A null bundle is replaced, so callers may pass null. A caller's own bundle is changed in
    // place, so its other extras go out with the event and any existing "step" key is overwritten.
    if (bundle == null) {
      bundle = new Bundle();
    }
    bundle.putString("step", step);
    Analytics.logEvent(bundle, "event_login_fb");
  }
}
