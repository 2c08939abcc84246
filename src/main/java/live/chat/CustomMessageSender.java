/*
 * Sends a chat invite to userId as a Tencent IM custom message. The message body is the DTO's JSON
 * wrapped by PushSender. InviteMessageSendCallback receives the order id, the current server time,
 * the chat state and the message itself, so that it can resend on failure. Afterwards an analytics
 * event is logged for chat states 1 and 4.
 */
package live.chat;

import app.chat.ChatInviteDto;
import app.live.rtc.FeeUtils;
import app.live.rtc.PushSender;

import analytics.Analytics;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONObject;

public final class CustomMessageSender {

    public static void sendInviteMessage(String userId, ChatInviteDto dto) {
        if (dto == null) {
            return;
        }

        JSONObject obj = PushSender.buildChatPushBody(dto.toJson());
        // getBytes() with no argument encodes using the platform default charset.
        V2TIMMessage createCustomMessage = V2TIMManager.getMessageManager()
                .createCustomMessage(obj.toString().getBytes());
        String targetId = dto.orderId;
        int chatState = dto.chatState;
        InviteMessageSendCallback callback = new InviteMessageSendCallback(userId,
                targetId, FeeUtils.currentServerTime(), chatState, createCustomMessage);

        // The analytics below do not depend on the send outcome, which arrives only through the
        // callback.
        V2TIMManager.getMessageManager().sendMessage(createCustomMessage, userId, null,
                1, false, null, callback);
        int currentState = dto.chatState;
        // State 1 logs the start event and state 4 logs the fee event; any other state logs
        // nothing.
        if (currentState == 1) {
            Analytics.logEventValue("chat_new_start_user", dto.orderId);
        } else if (currentState == 4) {
            Analytics.logEventValue("chat_new_fee_user", dto.orderId);
        }
    }
}
