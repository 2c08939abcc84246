package phoneauth;

import auth.PhoneCredential;

import com.google.firebase.FirebaseException;

/**
 * What a phone-number verification reports: the code was sent, the number was verified without a
 * code, the code was not read automatically in time, or the verification failed.
 */
public abstract class PhoneVerifyCallbacks {
  public abstract void onVerificationCompleted(PhoneCredential credential);

  public abstract void onVerificationFailed(FirebaseException exception);

  public void onCodeSent(String verificationId, ResendToken token) {
  }

  public void onCodeAutoRetrievalTimeOut(String verificationId) {
  }
}
