// Stands in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException of Firebase Auth (firebase-auth, not
// served here).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
  public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
    super(errorCode, detailMessage);
  }
}
