/*
 * Main sign-in screen offering Google, Facebook and phone-number login, built on
 * LoginBaseActivity's code delivery. onCreate wires three lifecycle-aware helpers and the click
 * handlers, then opens the phone-number hint picker. The external flows return through
 * onActivityResult, which routes by request code. A Google result becomes a UserRequestDto sent to
 * LoginManager, a picked hint fills the phone input, and the code screen's result can complete
 * login. Results other than the hint and code-screen ones are handed to the Facebook callback
 * manager. When a code has been sent, onVerificationIdReceived opens OtpVerifyActivity with the
 * number and the verification id.
 */
package com.ev.live.ui.login;

import app.util2.ToastUtil;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import analytics.Analytics;

import api.model.UserRequestDto;

import com.ev.live.R;
import com.ev.live.ui.login.facebook.FbLoginHelper;
import com.ev.live.ui.login.google.GoogleLoginHelper;
import com.ev.live.ui.login.otp.OtpVerifyActivity;
import com.ev.live.ui.login.otp.PhoneHelper;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.List;

import app.login2.LoginManager;

import app.live.util.LogUtils;

import share2.ShareUtils;

import audio.LogHelper;

import app.login.facebook.FacebookLoginCallback;
import app.login.LoginCallback;

import app.util5.FcmTokenUploader;

import app.device.DeviceInfo;

public class LoginMainActivity extends LoginBaseActivity implements View.OnClickListener {
    public static final int DEFAULT_CODE = 0;
    /**
     * All three helpers are created in onCreate and registered as lifecycle observers; onClick and
     * onActivityResult reach into their public fields.
     */
    public GoogleLoginHelper googleHelper;
    public FbLoginHelper facebookHelper;
    public PhoneHelper phoneHelper;
    /**
     * While it is unchecked, the Google and Facebook buttons only show a toast. This class does
     * not check it for the phone path.
     */
    public CheckBox termsCheckBox;

    @Override
    public final void onVerificationIdReceived(String verificationId) {
        // Closes the dialog opened by the code request before moving to the code-entry screen.
        dismissTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("otp_phone_number", this.phoneHelper.phoneInputView.getFullNum());
        bundle.putString("otp_phone_number_dash", this.phoneHelper.phoneInputView.getFullNumWithDash());
        bundle.putString("otp_verify_id", verificationId);
        // Any country code other than "in", compared case-insensitively, marks the number as
        // international.
        bundle.putBoolean("otp_is_intl_num", !"in".equalsIgnoreCase(this.phoneHelper.phoneInputView.phoneNumInput.countryCode));
        Intent intent = new Intent(this, OtpVerifyActivity.class);
        intent.putExtras(bundle);
        // onActivityResult matches 1922 to learn whether the code screen completed login.
        startActivityForResult(intent, 1922);
    }

    @Override
    public final void onLoginDone() {
        // Saves the entered number, if it changed, before closing the screen.
        this.phoneHelper.phoneInputView.phoneNumInput.cacheNumberIfChanged();
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1920) {
            GoogleLoginHelper googleLoginHelper = this.googleHelper;
            Task<GoogleSignInAccount> accountTask = GoogleSignIn.getSignedInAccountFromIntent(intent);
            // A dialog is shown before parsing. On failure the catch block dismisses it; on
            // success it is left to the login callback.
            showTipDialog();
            GoogleLoginHelper.logGoogleLoginStep("handle");

            try {
                // getResult throws ApiException when sign-in failed; the catch block logs its
                // status code and shows it in the toast.
                GoogleSignInAccount result = accountTask.getResult(ApiException.class);
                if (result != null) {
                    // The request carries the account id, display name, email, an optional photo
                    // URL and the device's FCM token.
                    UserRequestDto userRequestDto = new UserRequestDto();
                    userRequestDto.type = 2;
                    Uri photoUrl = result.getPhotoUrl();
                    if (photoUrl != null) {
                        userRequestDto.avatar = photoUrl.toString();
                    }
                    userRequestDto.id = result.getId();
                    userRequestDto.name = result.getDisplayName();
                    userRequestDto.email = result.getEmail();
                    userRequestDto.firebaseId = DeviceInfo.getFcmToken();
                    LoginManager.getInstance().loginWithThirdParty(userRequestDto, new LoginCallback(googleLoginHelper, userRequestDto));
                }
            } catch (ApiException e) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", e.getStatusCode());
                Analytics.logEventWithFlag(bundle, "g_login_error", true);
                ToastUtil.showWithCode(R.string.network_error_txt_tips, e.getStatusCode());
                googleLoginHelper.activity.dismissTipDialog();
            }
        }
        if (requestCode == 2011) {
            if (resultCode == RESULT_OK) {
                // Reached only with RESULT_OK, when the picker returned a Credential whose id is
                // the chosen phone number.
                String id = ((Credential) intent.getParcelableExtra("com.google.android.gms.credentials.Credential")).getId();
                LogUtils.writeLogLine("live phone, the phone num = " + id);
                this.phoneHelper.phoneInputView.setNumHintImpl(id);
            } else {
                LogUtils.writeLogLine("live phone, hint fail = ");
            }
        } else if (requestCode == 1922) {
            // A missing intent or a false flag leaves this screen open so the user can try again.
            if (intent != null && intent.getBooleanExtra("is_login_success", false)) {
                onLoginDone();
            }
            LogHelper.logWithValue("live phone, result = ", resultCode);
        } else {
            // Any request code other than 2011 and 1922 ends here. The callback manager is
            // null-checked before it receives the result.
            FbLoginHelper fbLoginHelper = this.facebookHelper;
            LogUtils.writeLogLine("live login fb, result, " + resultCode + " " + resultCode);
            CallbackManager callbackManager = fbLoginHelper.callbackManager;
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_google_layout) {
            // Terms must be accepted first; otherwise the click returns without starting sign-in
            // or logging anything.
            if (!this.termsCheckBox.isChecked()) {
                ToastUtil.show(R.string.tips_trems);
                return;
            }
            GoogleLoginHelper googleLoginHelper = this.googleHelper;
            Intent signInIntent = googleLoginHelper.signInClient.getSignInIntent();
            // Started from the helper's activity with code 1920, so the result returns to
            // onActivityResult.
            googleLoginHelper.activity.startActivityForResult(signInIntent, 1920);
            Bundle bundle = new Bundle();
            bundle.putString("click", "google");
            Analytics.trackEvent(bundle, "event_login_click");
            GoogleLoginHelper.logGoogleLoginStep("click");
        } else if (id == R.id.login_facebook_layout) {
            if (!this.termsCheckBox.isChecked()) {
                ToastUtil.show(R.string.tips_trems);
                return;
            }
            FbLoginHelper fbLoginHelper = this.facebookHelper;
            FbLoginHelper.logFbLoginStep(null, "click");
            List<String> asList = Arrays.asList("email", "public_profile");
            com.facebook.login.LoginManager session = com.facebook.login.LoginManager.getInstance();
            LoginMainActivity activity = fbLoginHelper.activity;
            // Requests the email and public_profile read permissions.
            session.logInWithReadPermissions(activity, asList);

            // The callback is registered after the login request is made. If the helper has no
            // callback manager, no result callback is registered.
            if (fbLoginHelper.callbackManager != null) {
                CallbackManager callbackManager = fbLoginHelper.callbackManager;
                FacebookLoginCallback loginCallback = new FacebookLoginCallback(fbLoginHelper);
                session.registerCallback(callbackManager, loginCallback);
            }
        } else if (id == R.id.login_terms_tv) {
            ShareUtils.openUrl(this, "https://www.consultapp.example/terms-conditions/");
            Bundle bundle = new Bundle();
            bundle.putString("click", "bottom");
            Analytics.trackEvent(bundle, "event_login_click");
        } else if (id == R.id.login_main_close) {
            finish();
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sign_in_activity);
        // The root view goes to PhoneHelper, which owns the phone input read by
        // onVerificationIdReceived and onLoginDone.
        View rootView = findViewById(R.id.login_main_rooter);
        this.googleHelper = new GoogleLoginHelper(this);
        this.facebookHelper = new FbLoginHelper(this);
        this.phoneHelper = new PhoneHelper(this, rootView);
        // Registering the helpers as observers lets each one react to this activity's lifecycle
        // events.
        getLifecycle().addObserver(this.googleHelper);
        getLifecycle().addObserver(this.facebookHelper);
        getLifecycle().addObserver(this.phoneHelper);
        View googleLayout = findViewById(R.id.login_google_layout);
        View facebookLayout = findViewById(R.id.login_facebook_layout);
        View termsView = findViewById(R.id.login_terms_tv);
        View closeView = findViewById(R.id.login_main_close);
        googleLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        termsView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        this.termsCheckBox = (CheckBox) findViewById(R.id.service_checkbox);
        PhoneHelper phoneHelper = this.phoneHelper;
        // Asks the credentials API for a phone-number hint, with a cancel button; the result
        // arrives with request code 2011.
        HintRequest request = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true)
                .setHintPickerConfig(new CredentialPickerConfig.Builder().setShowCancelButton(true).build()).build();
        GoogleApiClient client = new GoogleApiClient.Builder(phoneHelper.activity).addApi(Auth.CREDENTIALS_API).build();
        PendingIntent hintPickerIntent = Auth.CredentialsApi.getHintPickerIntent(client, request);
        try {
            // Any exception while starting the picker is swallowed, so the screen still opens
            // without a hint.
            phoneHelper.activity.startIntentSenderForResult(hintPickerIntent.getIntentSender(), 2011, null, 0, 0, 0);
        } catch (Exception e) {
            // the phone number hint is optional
        }
        // Fetches a token when none is stored yet, since the Google login request reads it.
        if (TextUtils.isEmpty(DeviceInfo.getFcmToken())) {
            FcmTokenUploader.fetchFcmToken();
        }
        Analytics.reportEvent(null, "event_login_mask_exp");
    }

    @Override
    public final void onDestroy() {
        // Clears the shared static so the next login screen gets a fresh FirebaseAuth reference.
        LoginBaseActivity.firebaseAuth = null;
        super.onDestroy();
    }
}
