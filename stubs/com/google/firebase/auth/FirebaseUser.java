// Stands in for com.google.firebase.auth.FirebaseUser of Firebase Auth (firebase-auth, not served here): the signed-in
// user's profile as the sign-in result gives it; the stand-in FirebaseAuth never signs anyone in.
package com.google.firebase.auth;

public abstract class FirebaseUser {
  public abstract String getPhoneNumber();

  public abstract String getDisplayName();

  public abstract String getEmail();
}
