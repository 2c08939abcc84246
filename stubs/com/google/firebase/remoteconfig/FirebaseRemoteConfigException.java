// Stands in for com.google.firebase.remoteconfig.FirebaseRemoteConfigException of Firebase Remote Config
// (firebase-config, not served here).
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
  public FirebaseRemoteConfigException(String detailMessage) {
    super(detailMessage);
  }
}
