package phoneauth;

import android.app.Activity;

import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;

/**
 * One phone-number verification request: which number, how long to wait for the SMS to be read,
 * and where the callbacks run.
 */
public final class PhoneVerifyOptions {
  public final PhoneVerifyCallbacks callbacks;
  public final Executor executor;

  public PhoneVerifyOptions(FirebaseAuth auth, Long timeoutSeconds, PhoneVerifyCallbacks callbacks, Executor executor, String phoneNumber, Activity activity) {
    this.callbacks = callbacks;
    this.executor = executor;
  }

  /**
   * Starts the verification. The phone sign-in service of Firebase Auth cannot be reached here,
   * so the callbacks hear that the verification failed.
   */
  public void verify() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        callbacks.onVerificationFailed(new FirebaseNetworkException("Firebase phone verification cannot be reached here"));
      }
    });
  }
}
