// Stands in for com.google.firebase.auth.FirebaseAuthException of Firebase Auth (firebase-auth, not served here).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
  public FirebaseAuthException(String errorCode, String detailMessage) {
    super(detailMessage + " (" + errorCode + ")");
  }
}
