/*
 * Fetches the Firebase Messaging token, keeps it in DeviceInfo and in preferences, and sends it to
 * the user-center endpoint while a session is logged in. fetchFcmToken feeds uploadFcmToken.
 * Failures and cancellations are ignored, so in those cases nothing is stored or sent.
 */
package app.util5;

import com.google.firebase.messaging.FirebaseMessaging;

import app.device.DeviceInfo;
import app.live.util.LogUtils;
import app.util2.PrefsHelper;

import java.util.HashMap;

public final class FcmTokenUploader {
    public static void fetchFcmToken() {
        FirebaseMessaging.getInstance()
            .getToken()
            .addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    String fcmToken = task.getResult();
                    DeviceInfo.fcmToken = fcmToken;
                    PrefsHelper.putString("sp_fcm_token", fcmToken);
                    uploadFcmToken(fcmToken);
                }
            })
            .addOnFailureListener(e -> { })
            .addOnCanceledListener(() -> { });
    }

    public static void uploadFcmToken(String fcmToken) {
        if (!com.bumptech.glide.manager.SessionHelper.isLoggedIn() || fcmToken == null) return;
        String cacheToken = PrefsHelper.getString("sp_login_fcm_token_cache");
        // A token equal to the value cached under sp_login_fcm_token_cache is not sent again; the
        // upload callback is handed the token.
        if (fcmToken.equals(cacheToken)) return;
        LogUtils.writeLogLine("live firebase, sendFcmToken");
        HashMap params = new HashMap<>();
        params.put("firebase_id", fcmToken);
        params.put("clevertap_id", "");
        String url = ApiClient.buildSignedUrl("/Usercenter/user_partial_identifier_record", params);
        ApiClient.getWithSimpleCallback(url, new firebase.token.FcmTokenUploader(fcmToken));
    }
}
