// Stands in for com.google.firebase.auth.FirebaseAuth of Firebase Auth (firebase-auth, not served here). There is no
// Firebase Auth service: no user is signed in, and a sign-in fails with FirebaseNetworkException as when the service
// cannot be reached.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

public class FirebaseAuth {
  private static FirebaseAuth instance;

  private FirebaseAuth() {
  }

  public static synchronized FirebaseAuth getInstance() {
    if (instance == null) {
      instance = new FirebaseAuth();
    }
    return instance;
  }

  public Task<AuthResult> signInWithCredential(AuthCredential credential) {
    return Tasks.forException(new FirebaseNetworkException("Firebase Auth cannot be reached here"));
  }
}
