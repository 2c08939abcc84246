/*
 * Handles the outcome of a user-edit request for the edit activity, and every outcome first
 * dismisses the tip dialog. Error and failure bring back the OK button and hide the loading view
 * so the form can be submitted again; failure also shows a network-error toast.
 */
package app.user.events;

import android.view.View;

import com.bumptech.glide.manager.UserSession;
import com.ev.live.R;
import com.ev.live.user.UserEditActivity;

import appcontext.AppContextHolder;
import app.login2.LoginManager;

import user.info.UserCoreInfo;

import app.util2.ToastUtil;

public final class UserEditRequestCallback extends LoginManager.ResultCallback2 {
    public final UserEditActivity activity;

    public UserEditRequestCallback(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int i) {
        this.activity.dismissTipDialog();
        this.activity.okButton.setVisibility(View.VISIBLE);
        this.activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onFailure() {
        this.activity.dismissTipDialog();
        this.activity.okButton.setVisibility(View.VISIBLE);
        this.activity.loadingView.setVisibility(View.GONE);
        ToastUtil.showToast(R.string.network_error_txt_tips);
    }

    @Override
    public final <T> void onSuccess(T result) {
        this.activity.dismissTipDialog();
        if (result != null) {
            // The result must be a UserCoreInfo; any other type throws here, before the activity
            // is finished.
            UserCoreInfo userCoreInfo = (UserCoreInfo) result;
            // The shared cache is cleared before the new user info is saved, so stale profile data
            // is not read afterwards.
            AppContextHolder.clearCache();
            UserSession.saveUserInfo(userCoreInfo);
        }
        // The activity finishes on any success, even when the result is null and nothing was
        // saved.
        this.activity.finish();
    }
}
