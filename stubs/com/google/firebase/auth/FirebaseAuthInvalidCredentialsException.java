// Stands in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException of Firebase Auth (firebase-auth, not
// served here), named in an instanceof only.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
}
