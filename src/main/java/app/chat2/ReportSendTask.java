/*
 * Records a sent message once the SDK confirms delivery; SendCallbackWrapper.onSuccess schedules
 * it.
 */
package app.chat2;

public final class ReportSendTask implements Runnable {

    public final String            msgId;
    public final String            senderId;
    public final String            content;
    public final  SendCallbackWrapper manager;

    /**
     * SendCallbackWrapper passes its conversationId as senderId, the SDK's message id as newMsgId
     * and its own msgId as oldMsgId.
     */
    public ReportSendTask(SendCallbackWrapper manager, String senderId, String newMsgId, String oldMsgId) {
        this.manager = manager;
        this.senderId = senderId;
        msgId = newMsgId;
        content = oldMsgId;
    }

    @Override
    public final void run() {
        SendCallbackWrapper callbackWrapper = manager;
        String str = senderId;
        String newMsgId = msgId;
        String oldMsgId = content;
        callbackWrapper.manager.getClass();
        // Kind 0 and flag 1 store it as a sent text message.
        MessageSender.saveCustomMessage(0, str, newMsgId, 1, oldMsgId);
        MessageSender.saveMessage(callbackWrapper.manager, str, 0, oldMsgId, 1);
    }
}
