/*
 * Base class for login screens that get a one-time code either from the app's own SMS endpoints or
 * through Firebase phone verification. fetchVerificationCode stores the number in phoneNumber, and
 * sendSmsCode, startFirebasePhoneVerification and verifySmsCode all read it from there, so it must
 * run first. SMS endpoint replies are posted into the LiveData fields of otpRepository. Firebase
 * outcomes arrive through verificationCallbacks, which reports a sent code to the
 * onVerificationIdReceived hook that subclasses override. The FirebaseAuth reference is a static,
 * created lazily and shared by all instances.
 */
package com.ev.live.ui.login;

import app.util.MapUtil;

import app.util2.ToastUtil;
import app.util2.PrefsHelper;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

import io.agora.common.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.live.util.LogUtils;

import app.util5.ApiClient;
import app.util5.LogoutHelper;

import app.birth.PhoneSignInListener;

import api.model.BaseDto;

import app.login3.LoginObserver;
import app.login3.PostCodeCallback;
import app.login3.PostResultCallback;

import ui.state.StateViewModel;

import app.master.home2.ResultObserver;

import auth.PhoneCredential;
import phoneauth.PhoneVerifyCallbacks;
import phoneauth.PhoneVerifyOptions;
import phoneauth.ResendToken;

public class LoginBaseActivity extends com.ev.live.ui.BaseActivity {

    /**
     * Created lazily on both Firebase paths. LoginMainActivity clears it in onDestroy, so the next
     * use calls FirebaseAuth.getInstance again.
     */
    public static FirebaseAuth firebaseAuth;
    public String phoneNumber;
    public StateViewModel loginViewModel;
    public LoginObserver otpRepository;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Its firstResult and secondResult LiveData receive the replies to the SMS send and SMS
        // check requests.
        otpRepository = new LoginObserver(this);
        loginViewModel = new ViewModelProvider(this).get(StateViewModel.class);
        // Observes the view model's state with a ResultObserver bound to this activity; the 20 is
        // passed through unchanged.
        loginViewModel.state.observe(this, new ResultObserver(this, 20));
    }

    /**
     * 收到后台验证码返回的 id
     *
     * @param id
     */
    public void onVerificationIdReceived(String id) {
    }

    /**
     * The SMS code was sent (verification id "" when no Firebase id goes with it).
     */
    public void handleResult(String verificationId) {
        // Forwards to the same hook the Firebase onCodeSent path uses, so both delivery routes end
        // in one place.
        onVerificationIdReceived(verificationId);
    }

    /**
     * 登录成功
     * override this
     */
    public void onLoginDone() {
    }

    /**
     * 登录失败
     * override this
     */
    public void onLoginError() {
    }

    /**
     * 短信发送
     */
    public final void sendSmsCode() {
        // This method does not close the dialog it opens here;
        // LoginMainActivity.onVerificationIdReceived dismisses it.
        showTipDialog();
        String phoneNumber = this.phoneNumber;
        MutableLiveData<BaseDto> fetchCodeResult = otpRepository.firstResult;
        // The number is sent as the phone query parameter, and PostResultCallback posts the reply
        // into firstResult.
        ApiClient.getWithSimpleCallback(MapUtil.buildUrl("phone", phoneNumber, "/sms/get_phone_verification_code"), new PostResultCallback(fetchCodeResult));
    }

    public PhoneVerifyCallbacks verificationCallbacks = new PhoneVerifyCallbacks() {
        @Override
        public final void onVerificationCompleted(PhoneCredential phoneAuthCredential) {
            // Runs when Firebase verifies the number without the user typing a code. The
            // credential is signed in directly, and PhoneSignInListener, bound to this activity,
            // receives the outcome.
            Analytics.logEvent(null, "login_otp_direct");
            LoginBaseActivity activity = LoginBaseActivity.this;
            if (LoginBaseActivity.firebaseAuth == null) {
                LoginBaseActivity.firebaseAuth = FirebaseAuth.getInstance();
            }
            LoginBaseActivity.firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(activity, new PhoneSignInListener(activity));
            LogUtils.writeLogLine("live phone, onVerificationCompleted " + phoneAuthCredential);
        }

        @Override
        public final void onVerificationFailed(FirebaseException firebaseException) {
            // Maps the failure to the code shown with the toast: 1 for invalid credentials, 2 for
            // too many requests, 0 for anything else.
            int errorCode = 0;
            if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
                errorCode = 1;
            } else if (firebaseException instanceof FirebaseTooManyRequestsException) {
                errorCode = 2;
            }
            ToastUtil.showWithCode(R.string.login_otp_wrong, errorCode);
            // Closes the dialog opened before the request, because no code-entry screen follows a
            // failure.
            LoginBaseActivity.this.dismissTipDialog();
            Analytics.logEvent(null, "login_otp_fetch_fail");
            LogUtils.writeLogLine("live phone onVerificationFailed " + firebaseException.getMessage());
        }

        @Override
        public final void onCodeSent(@NonNull String verificationId, @NonNull ResendToken forceResendingToken) {
            // The Firebase verification id goes to the same hook the SMS path uses; the resend
            // token is not kept.
            LoginBaseActivity.this.onVerificationIdReceived(verificationId);
            Analytics.logEvent(null, "login_otp_fetch_success");
            LogUtils.writeLogLine("live phone onCodeSent " + verificationId);
        }

        @Override
        public final void onCodeAutoRetrievalTimeOut(String s) {
            super.onCodeAutoRetrievalTimeOut(s);
            LogUtils.writeLogLine("live phone onCodeAutoRetrievalTimeOut " + s);
        }
    };

    /**
     * 配置 FirebaseAuth，包含验证码自动获取逻辑，请求 firebase 验证码
     */
    public final void startFirebasePhoneVerification() {
        if (firebaseAuth == null) {
            firebaseAuth = FirebaseAuth.getInstance();
        }
        // Throws if getInstance still produced null.
        FirebaseAuth auth = Preconditions.checkNotNull(firebaseAuth);
        String phoneNumber = this.phoneNumber;
        // The value 58 lies inside the 0–120 range checked below, so that exception is not
        // reached. Converting to the same unit returns the value unchanged.
        Long timeout = 58L;
        TimeUnit unit = TimeUnit.SECONDS;
        Long timeoutSeconds = unit.convert(timeout.longValue(), unit);
        PhoneVerifyCallbacks verificationCallbacks = this.verificationCallbacks;
        Preconditions.checkNotNull(auth, "FirebaseAuth instance cannot be null");
        Preconditions.checkNotNull(timeoutSeconds, "You must specify an auto-retrieval timeout; please call #setTimeout()");
        Preconditions.checkNotNull(verificationCallbacks,
                "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
        // Callbacks are delivered on the main thread, so verificationCallbacks can touch dialogs
        // and views directly.
        Executor executor = ContextCompat.getMainExecutor(this);
        if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
        }
        // An empty phoneNumber throws here, before any request is made.
        Preconditions.checkNotEmpty(phoneNumber,
                "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
        Preconditions.checkArgument(true, "You cannot require sms validation without setting a multi-factor session.");
        Preconditions.checkArgument(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
        PhoneVerifyOptions options = new PhoneVerifyOptions(auth, timeoutSeconds, verificationCallbacks, executor, phoneNumber, this);
        Preconditions.checkNotNull(options);
        // Starts the request; every outcome comes back through verificationCallbacks.
        options.verify();
    }

    /**
     * 获取登录验证码
     *
     * @param phoneNumber 电话号码
     * @param isIntl  是否国外号码
     */
    public final void fetchVerificationCode(String phoneNumber, boolean isIntl) {
        this.phoneNumber = phoneNumber;
        // The route option is cached in LogoutHelper.requestCode, and a negative value means it
        // has not been loaded. While it stays negative, it is re-read from preferences on each
        // call.
        if (LogoutHelper.requestCode < 0) {
            LogoutHelper.requestCode = PrefsHelper.getInt("login_otp_option_sp");
        }
        int i = LogoutHelper.requestCode;
        // A negative result falls back to option 1. For example, a stored value of -1 sends an
        // international number to Firebase and any other number to the SMS endpoint. A value
        // outside 0–2 starts no request, but the start event below is still logged.
        if (i < 0) {
            i = 1;
        }
        // 0：firebase；1：国外号码走 firebase，其余走短信；2：短信
        if (i == 0) {
            startFirebasePhoneVerification();
        } else if (i == 1) {
            if (isIntl) {
                startFirebasePhoneVerification();
            } else {
                sendSmsCode();
            }
        } else if (i == 2) {
            sendSmsCode();
        }
        Analytics.logEvent(null, "login_otp_start");
        app.live.util.LogUtils.writeLogLine(new StringBuilder().append("live login, fetch code, num = ").append(phoneNumber)
                .append(" isIntl = ").append(isIntl).append(" netOption = ").append(i).toString());
    }

    /**
     * 验证短信验证码
     *
     * @param smsCode 短信验证码
     */
    public final void verifySmsCode(String smsCode) {
        // Copied into a local because the anonymous HashMap initializer reads it. The signed URL
        // carries the phone and the code, and the reply lands in secondResult.
        String phone = this.phoneNumber;
        MutableLiveData<BaseDto> secondResult = otpRepository.secondResult;
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/sms/phone_verification_code_check", new java.util.HashMap<String, String>() {{ put("phone", phone); put("verification_code", smsCode); }}), new PostCodeCallback(secondResult));
    }
}
