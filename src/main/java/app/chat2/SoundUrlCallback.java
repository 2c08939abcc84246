/*
 * Receives the download URL of a received sound message, builds its stored record and hands it to
 * a Dispatch runnable on BackgroundExecutor.
 */
package app.chat2;

import app.model.MessageContent;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import live.chat.ChatMessageHelper;

import app.util2.BackgroundExecutor;

public final class SoundUrlCallback implements V2TIMValueCallback<String> {

    public final V2TIMMessage message;
    public final MessageSender    manager;

    public SoundUrlCallback(MessageSender manager, V2TIMMessage message) {
        this.manager = manager;
        this.message = message;
    }

    /**
     * On error no record is built, so the sound message is not stored.
     */
    @Override
    public final void onError(int i, String str) {
    }

    @Override
    public final void onSuccess(String url) {
        // Kind 2 is the same sound kind that ChatMessageListener sets in count for sound messages.
        MessageContent content = ChatMessageHelper.buildFlaggedCustomMessage(2, message.getMsgID(), message.getSender());
        content.messageType = 0;
        content.sendStatus = 3;
        content.audioDuration = message.getSoundElem().getDuration();
        content.audioUrl = url;
        BackgroundExecutor.get().execute(new Dispatch(this, content, this.message, 0));
    }
}
