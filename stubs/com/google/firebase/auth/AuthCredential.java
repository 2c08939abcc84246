// Stands in for com.google.firebase.auth.AuthCredential of Firebase Auth (firebase-auth, not served here): a
// credential handed to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public abstract class AuthCredential {
  public abstract String getProvider();

  public abstract String getSignInMethod();
}
