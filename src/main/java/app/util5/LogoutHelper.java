package app.util5;

import android.app.Activity;
import android.text.TextUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.tencent.imsdk.v2.V2TIMManager;

import app.live.observer.ImLoginManager;
import app.live.util.LogUtils;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;
import appcontext.AppContextHolder;
import user.info.UserCoreInfo;

/**
 * Signs the account in and out on this device: the saved session (SessionHelper) and the live data the
 * screens observe.
 */
public final class LogoutHelper {
    /**
     * How a phone number gets its OTP (0 Firebase, 1 Firebase for foreign numbers, 2 SMS), read
     * once from the "login_otp_option_sp" preference; negative until then.
     */
    public static int requestCode = -1;

    /** Saves the signed-in account and tells the screens; the caller closes the login screen. */
    public static void onLoginSuccess(Activity activity, UserCoreInfo info) {
        if (info == null) {
            showErrorTip(-1, activity);
            return;
        }
        LogUtils.writeLogLine("live login, success " + info.userId);
        SessionHelper.saveUserInfo(info);
        AppContextHolder.instance.userInfoLiveData.postValue(info);
    }

    public static void showErrorTip(int code, Activity activity) {
        LogUtils.writeLogLine("live login, error " + code);
        ToastUtil.show(activity.getString(R.string.login_failed_code, code));
    }

    /**
     * The login reply names the push token the account used before; when it is another device's,
     * that device is no longer this account's, which the log keeps.
     */
    public static void notifyLogoutToMaster(String oldFirebaseId) {
        String current = PrefsHelper.getString("sp_fcm_token");
        if (!TextUtils.isEmpty(oldFirebaseId) && !oldFirebaseId.equals(current)) {
            LogUtils.writeLogLine("live login, account left device " + oldFirebaseId);
        }
    }

    /** Signs out: clears the saved account and the cached home data, and tells the screens. */
    public static void logout2() {
        LogUtils.writeLogLine("live logout, user " + SessionHelper.getUserId());
        SessionHelper.saveUserInfo(null);
        AppContextHolder.homePageData = null;
        // The next sign-in sends the push token again.
        PrefsHelper.putString("sp_login_fcm_token_cache", "");
        // The account's triage answers go with it, so the next account's triage starts fresh.
        PrefsHelper.putInt("triage_topic_select", -1);
        PrefsHelper.putInt("triage_type_select", -1);
        PrefsHelper.putString("triage_question_answer", "");
        // The IM session ends with the account, so the next sign-in logs IM in as that user.
        V2TIMManager.getInstance().logout(null);
        ImLoginManager.getInstance().shutdown();
        AppContextHolder.instance.userInfoLiveData.postValue(null);
    }
}
