// Stands in for com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException of Firebase Remote Config
// (firebase-config, not served here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigFetchThrottledException extends FirebaseRemoteConfigException {
  private final long throttleEndTimeMillis;

  public FirebaseRemoteConfigFetchThrottledException(long throttleEndTimeMillis) {
    super("Fetch was throttled.");
    this.throttleEndTimeMillis = throttleEndTimeMillis;
  }

  public long getThrottleEndTimeMillis() {
    return throttleEndTimeMillis;
  }
}
