package app.task;

import android.text.TextUtils;

import app.live.rtc.PushSender;

import com.ev.live.rtm.MessageActivity;

/**
 * Run on a background thread when the chat screen closes after new messages: sends the peer the
 * chat push (business_key chat_tim with the chat's invite) so the conversation shows on their
 * side. kind is the case number of the merged task class this stands for; the chat screen passes
 * 2, the only one in the tree. Nothing is sent without a token or an invite.
 */
public final class PushTask implements Runnable {
    public final MessageActivity activity;
    public final String token;

    public PushTask(int kind, MessageActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(token) || activity.inviteDto == null) {
            return;
        }
        PushSender.sendFcmPush(PushSender.buildChatPushBody(activity.inviteDto.toJson()), token, false);
    }
}
