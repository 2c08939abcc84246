/*
 * Completes a phone sign-in attempt. On success it logs the user's details and asks the app
 * backend to log in with the activity's login source and phone number, then reports success. On
 * failure it logs the exception and reports failure with an error code that tells invalid
 * credentials from other errors.
 */
package app.birth;

import android.os.Bundle;

import androidx.annotation.NonNull;

import analytics.Analytics;
import app.login4.PhoneLoginRequester;
import app.live.util.LogUtils;
import app.util2.ToastUtil;
import com.ev.live.R;
import com.ev.live.ui.login.LoginBaseActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;

public final class PhoneSignInListener implements OnCompleteListener<AuthResult> {

  public final LoginBaseActivity activity;

  public PhoneSignInListener(LoginBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(@NonNull Task<AuthResult> task) {
    if (task.isSuccessful()) {
      LogUtils.writeLogLine("live phone, signInWithCredential:success");
      // getResult is only called on the success branch.
      FirebaseUser credentialData = task.getResult().getUser();
      // Profile details are logged only when the result carries a user.
      if (credentialData != null) {
        LogUtils.writeLogLine("live phone, info = " + credentialData.getPhoneNumber() + " " + credentialData.getDisplayName() + " " + credentialData.getEmail());
      }
      LoginBaseActivity loginBaseActivity = activity;
      // The third argument is passed as an empty string.
      PhoneLoginRequester.requestLogin(
          loginBaseActivity.loginViewModel.loginSource, loginBaseActivity.phoneNumber, "");
      Analytics.trackEvent(null, "login_otp_verify_success");
    } else {
      LogUtils.writeLogLine("live phone, signInWithCredential:failure " + task.getException());
      Bundle params = new Bundle();
      // Invalid credentials give errorCode 1 and defer to the activity's own error handling with
      // no toast. Any other failure shows a toast of type 5 and gives errorCode 2.
      if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
        params.putInt("errorCode", 1);
        activity.onLoginError();
      } else {
        ToastUtil.showWithType(R.string.phone_verify_code_other, 5);
        params.putInt("errorCode", 2);
      }
      Analytics.trackEvent(params, "login_otp_verify_fail");
    }
  }
}
