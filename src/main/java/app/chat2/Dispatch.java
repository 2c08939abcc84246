package app.chat2;

import app.model.MessageContent;

import com.tencent.imsdk.v2.V2TIMMessage;

import live.chat.ChatMessageHelper;

/**
 * Stores a voice message once its address is known, then refreshes its conversation. msgFrom is 0
 * for a received message.
 */
public final class Dispatch implements Runnable {

    public final SoundUrlCallback callback;
    public final MessageContent content;
    public final V2TIMMessage message;
    public final int msgFrom;

    public Dispatch(SoundUrlCallback callback, MessageContent content, V2TIMMessage message, int msgFrom) {
        this.callback = callback;
        this.content = content;
        this.message = message;
        this.msgFrom = msgFrom;
    }

    @Override
    public final void run() {
        ChatMessageHelper.saveCustomMessage(content);
        MessageSender.saveMessage(callback.manager, content.audioUrl, 2, message.getSender(), msgFrom);
    }
}
