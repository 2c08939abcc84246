/*
 * Stores one received text or image message off the SDK callback thread; ChatMessageListener
 * schedules it.
 */
package app.chat2;

import android.text.TextUtils;

import com.ev.live.ui.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMMessage;

import live.chat.ChatMessageHelper;

public final class MessageNotifyTask implements Runnable {

    public final String                sender;
    public final String                msgId;
    public final V2TIMMessage    message;
    public final String                content;

    public final ChatMessageListener listener;

    public MessageNotifyTask(ChatMessageListener listener, String senderId, V2TIMMessage v2TIMMessage, String messageContent, String messageId) {
        this.listener = listener;
        sender = senderId;
        message = v2TIMMessage;
        content = messageContent;
        msgId = messageId;
    }

    @Override
    public final void run() {
        ChatMessageListener chatMsgListener = listener;
        String senderId = sender;
        V2TIMMessage message = this.message;
        String content = this.content;
        String msgId = this.msgId;
        // getClass only forces a NullPointerException if the listener is null.
        chatMsgListener.getClass();
        // The message is added through ChatMessageHelper only when MainActivity.lastAction is
        // empty, while the custom record below is saved in every case with flag 0, where the send
        // paths pass 1.
        if (TextUtils.isEmpty(MainActivity.lastAction)) {
            String nickName = message.getNickName();
            // The kind passed is manager.count, so text, e_commerce and image messages all share
            // this path.
            ChatMessageHelper.saveReceivedMessage(ChatMessageHelper
                    .buildChatMessage(chatMsgListener.manager.count, senderId, nickName, content, false));
        }
        // count is read when the task runs, not when it was scheduled. A later message may
        // have changed it.
        MessageSender.saveCustomMessage(chatMsgListener.manager.count, content, msgId, 0, senderId);
    }
}
