/*
 * Final step of the Facebook login: it handles the server's reply to the third-party login that
 * GraphRequestCallback sends. Errors show a tip or a network toast. On success the returned user
 * goes to LogoutHelper.onLoginSuccess, and the login activity, reached through callback.helper, is
 * closed.
 */
package app.login.facebook;

import android.text.TextUtils;

import audio.LogHelper;

import com.ev.live.R;
import com.ev.live.ui.login.facebook.FbLoginHelper;

import app.live.util.LogUtils;

import app.login2.LoginManager;

import api.model.UserRequestDto;

import app.util5.LogoutHelper;

import user.info.UserCoreInfo;

import app.util2.ToastUtil;

public final class FacebookDataCallback extends LoginManager.ResultCallback2 {
    public final GraphRequestCallback callback;
    public final UserRequestDto request;

    public FacebookDataCallback(GraphRequestCallback callback, UserRequestDto request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onError(int errorCode) {
        LogHelper.logWithValue("live login fb onDataError ---", errorCode);
        LogoutHelper.showErrorTip(errorCode, callback.helper.activity);
    }

    @Override
    public void onFailure() {
        LogUtils.writeLogLine("live login fb onDataFail ---");
        ToastUtil.show(R.string.network_error);
    }

    @Override
    public <T> void onSuccess(T obj) {
        LogUtils.writeLogLine("live login fb data ready ---");
        FbLoginHelper.logFbLoginStep(null, "ready");
        UserCoreInfo userCoreInfo = (UserCoreInfo) obj;
        // The Facebook email is used only when the server's user has none, so a non-empty server
        // email is kept.
        if (!TextUtils.isEmpty(request.email) && TextUtils.isEmpty(userCoreInfo.email)) {
            userCoreInfo.email = request.email;
        }
        LogoutHelper.onLoginSuccess(callback.helper.activity, userCoreInfo);
        // onLoginSuccess gets the activity before it is finished here.
        callback.helper.activity.finish();
    }
}
