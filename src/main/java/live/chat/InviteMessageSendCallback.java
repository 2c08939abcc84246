/*
 * Handles the result of the first invite send. On failure it writes a log line, records a failure
 * event carrying the error code, the description and the chat state, and then sends the same
 * message again to the same user. That second send uses SimpleInviteSendCallback, which does not
 * resend, so each invite gets at most two attempts. Error code 6013 additionally records whether
 * ImLoginManager reports a login. On success it only logs a line and records a success event.
 */
package live.chat;

import android.os.Bundle;

import app.live.observer.ImLoginManager;
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import audio.LogHelper;

import analytics.Analytics;

import com.google.common.collect.c0_2;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

public final class InviteMessageSendCallback implements V2TIMSendCallback<V2TIMMessage> {

    public final String userId;

    public final String targetId;

    public final long timestamp;

    public final int chatState;

    public final V2TIMMessage message;

    /**
     * Parameters map in order onto userId, targetId, timestamp, chatState and message; message is
     * kept so that onError can resend it.
     */
    public InviteMessageSendCallback(String optionalField, String vip, long statusCode, int statusEntity, V2TIMMessage callback) {
        userId = optionalField;
        targetId = vip;
        timestamp = statusCode;
        chatState = statusEntity;
        message = callback;
    }

    @Override
    public void onError(int code, String desc) {
        LogUtils.writeLogLine("live tim\uff0csend custom msg1 error" + code + " " + desc);
        String clickType = userId;
        String act = targetId;
        // Failure events start from the Bundle that c0_2.g builds from the original send time,
        // userId and targetId.
        Bundle params = c0_2.g(timestamp, clickType, act);
        params.putInt("error_code", code);
        params.putString("error_desc", desc);
        params.putInt("chat_state", chatState);
        Analytics.logEvent(params, "chat_invite_msg_fail_new_5");

        // 发送一条消息
        SimpleInviteSendCallback callback = new SimpleInviteSendCallback(clickType, act, FeeUtils.currentServerTime());
        // The retry takes a fresh server time and is sent to the same userId.
        V2TIMManager.getMessageManager().sendMessage(message, clickType, null, 1, false, null, callback);

        // Only code 6013 adds this second event, with location fixed at 1.
        if (code == 6013) {
            ImLoginManager.isLoggedIn();
            Bundle params2 = new Bundle();
            params2.putBoolean("isLogined", ImLoginManager.isLoggedIn());
            params2.putInt("location", 1);
            Analytics.logEvent(params2, "chat_tim_error_6013");
        }
    }

    @Override
    public void onProgress(int progress) {
        LogHelper.logWithValue("live tim\uff0csend custom msg1 onProgress ", progress);
    }

    @Override
    public void onSuccess(V2TIMMessage v2TIMMessage) {
        LogUtils.writeLogLine("live tim\uff0csend custom msg1 success");
        String clickType = userId;
        String act = targetId;
        Bundle params = c0_2.g(timestamp, clickType, act);
        Analytics.logEvent(params, "chat_invite_msg_success_new_5");
    }
}
