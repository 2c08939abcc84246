/*
 * Holds the two LiveData values the login manager shares: whether SDK init succeeded and the
 * current login status. It also supplies TimLoginListener, the SDK callback that writes a login's
 * outcome into that status and logs it to analytics. On success, the listener seeds
 * MessageSender.lastSendTime with a first-login time kept in preferences.
 */
package app.live.observer;

import analytics.Analytics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.chat2.MessageSender;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import app.prefs.HooahPrefs;

import app.live.rtc.FeeUtils;

import prefs.PreferenceStore;

import app.live.util.LogUtils;

public final class ImLoginViewModel extends ViewModel {

    /**
     * True or false from initSdk, and null until the first init has posted.
     */
    public MutableLiveData<Boolean> initLiveData;
    public MutableLiveData<Integer> loginStatusLiveData;

    public ImLoginViewModel() {
        initLiveData = new MutableLiveData<>();
        loginStatusLiveData = new MutableLiveData<>();
    }

    /**
     * An inner class so it can write to the enclosing view model's loginStatusLiveData.
     */
    public final class TimLoginListener implements V2TIMCallback {

        public Bundle extras;

        public TimLoginListener(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public final void onError(int i, String s) {
            LogUtils.writeLogLine("live tim, login error, code = " + i + " desc = " + s);
            // Status returns to the SDK's logout value, which is not the in-flight 2, so a later
            // checkAndLogin starts again. setValue requires this callback to run on the main
            // thread.
            loginStatusLiveData.setValue(V2TIMManager.V2TIM_STATUS_LOGOUT);
            if (extras != null) {
                extras.putInt("error_code", i);
                extras.putString("error_desc", s);
            }
            Analytics.logEvent(extras, "chat_tim_login_fail");
        }

        @Override
        public final void onSuccess() {
            PreferenceStore store = HooahPrefs.getInstance();
            SharedPreferences preferences;
            long startTimeStamp;
            // The first successful login time is saved once and reused. A stored non-zero value
            // wins; otherwise the server time is taken and saved.
            if (!TextUtils.isEmpty("chat_first_login_ts") && (preferences = store.getPreferences()) != null) {
                startTimeStamp = preferences.getLong("chat_first_login_ts", 0L);
            } else {
                startTimeStamp = 0L;
            }
            if (startTimeStamp == 0L) {
                startTimeStamp = FeeUtils.currentServerTime();
                HooahPrefs.getInstance().putLong("chat_first_login_ts", startTimeStamp);
            }
            MessageSender sender = MessageSender.getInstance();
            sender.lastSendTime = startTimeStamp;
            loginStatusLiveData.setValue(V2TIMManager.V2TIM_STATUS_LOGINED);
            Analytics.logEvent(extras, "chat_tim_login_success");
        }

    }

}
