// Stand-in for Firebase Analytics (play-services-measurement: Google's remote service): events and user properties
// are written to the log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    Log.d("FirebaseAnalytics", "event " + name + " " + params);
  }

  public void setUserProperty(String name, String value) {
    Log.d("FirebaseAnalytics", "user property " + name + " = " + value);
  }
}
