/*
 * Receives the result of the single resend made by InviteMessageSendCallback.onError. It logs a
 * line and records a success or failure event whose name ends in 2, built from the Bundle that
 * c0_2.g makes from the resend time, userId and targetId. It holds no message and no chat state,
 * so it cannot send again and ends the retry chain.
 */
package live.chat;

import android.os.Bundle;

import app.live.util.LogUtils;
import audio.LogHelper;

import analytics.Analytics;

import com.google.common.collect.c0_2;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

public final class SimpleInviteSendCallback implements V2TIMSendCallback<V2TIMMessage> {
    public final String userId;
    public final String targetId;
    public final long timestamp;

    /**
     * Parameters map in order onto userId, targetId and timestamp.
     */
    public SimpleInviteSendCallback(String optionalField, String vip, long statusCode) {
        userId = optionalField;
        targetId = vip;
        timestamp = statusCode;
    }

    @Override
    public void onError(int code, String desc) {
        LogUtils.writeLogLine("live tim\uff0csend custom msg 2 error" + code + " " + desc);
        String clickType = userId;
        String act = targetId;
        Bundle params = c0_2.g(timestamp, clickType, act);
        params.putInt("error_code", code);
        params.putString("error_desc", desc);
        Analytics.logEvent(params, "chat_invite_msg_fail_2");
    }

    @Override
    public void onProgress(int progress) {
        LogHelper.logWithValue("live tim\uff0csend custom msg 2 onProgress ", progress);
    }

    @Override
    public void onSuccess(V2TIMMessage v2TIMMessage) {
        LogUtils.writeLogLine("live tim\uff0csend custom msg 2 success");
        String clickType = userId;
        String act = targetId;
        Bundle params = c0_2.g(timestamp, clickType, act);
        Analytics.logEvent(params, "chat_invite_msg_success_2");
    }
}
