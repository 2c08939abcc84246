/*
 * Receives the result of the login request built from a Google sign-in. On success it closes the
 * progress dialog, copies the request's email into the returned user info, passes that info to
 * LogoutHelper.onLoginSuccess and finishes the activity. On failure or error it closes the dialog,
 * shows a message and signs the Google client out.
 */
package app.login;

import api.model.UserRequestDto;

import app.live.util.LogUtils;
import app.login2.LoginManager;
import app.util2.ToastUtil;
import app.util5.LogoutHelper;

import audio.LogHelper;

import com.ev.live.R;
import com.ev.live.ui.login.google.GoogleLoginHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import user.info.UserCoreInfo;

public final class LoginCallback extends LoginManager.ResultCallback2 {
    public final GoogleLoginHelper helper;
    public final UserRequestDto request;

    public LoginCallback(GoogleLoginHelper helper, UserRequestDto request) {
        this.helper = helper;
        this.request = request;
    }

    @Override
    public final <T> void onSuccess(T t) {
        LogUtils.writeLogLine("live login, login success g");
        GoogleLoginHelper.logGoogleLoginStep("ready");
        this.helper.activity.dismissTipDialog();
        // The payload is cast to UserCoreInfo, so a payload of another type throws
        // ClassCastException. The email is set before onLoginSuccess so that call sees it.
        UserCoreInfo info = (UserCoreInfo) t;
        info.email = this.request.email;
        LogoutHelper.onLoginSuccess(this.helper.activity, info);
        this.helper.activity.finish();
    }

    @Override
    public final void onFailure() {
        LogUtils.writeLogLine("live login onDataFail");
        GoogleLoginHelper.logGoogleLoginStep("fail");
        this.helper.activity.dismissTipDialog();
        ToastUtil.showToast(R.string.network_error_txt_tips);
        GoogleSignInClient signInClient = this.helper.signInClient;
        if (signInClient != null) {
            signInClient.signOut();
        }
    }

    @Override
    public final void onError(int i) {
        LogHelper.logWithValue("live login, onDataError ", i);
        GoogleLoginHelper.logGoogleLoginStep("error1");
        this.helper.activity.dismissTipDialog();
        // Unlike the fixed network toast in onFailure, the message here depends on the error code
        // i; signInClient is null-checked before signing out.
        LogoutHelper.showErrorTip(i, this.helper.activity);
        GoogleSignInClient signInClient = this.helper.signInClient;
        if (signInClient != null) {
            signInClient.signOut();
        }
    }
}
