// Stands in for com.google.firebase.auth.AuthResult of Firebase Auth (firebase-auth, not served here): the result of a
// sign-in, which the stand-in FirebaseAuth never produces.
package com.google.firebase.auth;

public interface AuthResult {
  FirebaseUser getUser();
}
