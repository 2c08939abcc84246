package auth;

import com.google.firebase.auth.AuthCredential;

/**
 * A phone sign-in credential: the verification id the code was sent under and the SMS code the
 * user typed (or, for an instant verification, the phone number and its temporary proof).
 */
public final class PhoneCredential extends AuthCredential {
  public final String verificationId;
  public final String smsCode;
  public final String phoneNumber;
  public final String temporaryProof;

  public PhoneCredential(String verificationId, boolean autoCreate, String smsCode, String phoneNumber, String temporaryProof) {
    this.verificationId = verificationId;
    this.smsCode = smsCode;
    this.phoneNumber = phoneNumber;
    this.temporaryProof = temporaryProof;
  }

  @Override
  public String getProvider() {
    return "phone";
  }

  @Override
  public String getSignInMethod() {
    return "phone";
  }

  @Override
  public String toString() {
    return "PhoneCredential{verificationId=" + verificationId + "}";
  }
}
