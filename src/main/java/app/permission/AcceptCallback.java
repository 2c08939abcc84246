/*
 * Handles the outcome of accepting an incoming chat request on the answer screen. On success it
 * clears the activity's accepting flag, marks the invite as chat state 2, sends it to the inviter
 * with its push token blanked, pushes a notification to that token, and forwards to the chat with
 * the returned record. On failure the code picks between a retry counter, a reject dialog and
 * closing the screen.
 */
package app.permission;

import analytics.Analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ev.live.rtm.MessageAnswerActivity;

import app.message.api.MessageManager;

import app.live.rtc.PushSender;

import api.model.TransferRecord;

import live.chat.CustomMessageSender;

import app.util2.PrefsHelper;

public final class AcceptCallback extends MessageManager.ResultCallback {

    public final MessageAnswerActivity activity;

    @Override
    public final <T> void onSuccess(T response) {
        activity.accepting = false;
        // The result must be a TransferRecord; any other type makes this cast throw.
        TransferRecord record = (TransferRecord) response;
        activity.dismissTipDialog();
        if (activity.inviteDto != null) {
            activity.inviteDto.chatState = 2;
            // The token is read and then blanked before the invite is sent, so both the invite
            // message and the push body built from toJson() see an empty userFToken; the saved
            // value is used only as the push target.
            String token = activity.inviteDto.userFToken;
            activity.inviteDto.userFToken = "";
            CustomMessageSender.sendInviteMessage(activity.inviteDto.userId, activity.inviteDto);
            if (!TextUtils.isEmpty(token)) {
                PushSender.sendPushAsync(token, PushSender.buildChatPushBody(activity.inviteDto.toJson()));
            }

            // Only an accept source of 2 is persisted; other values leave the stored preference
            // unchanged.
            if (activity.acceptSource == 2) {
                PrefsHelper.putInt("accecpt_source", activity.acceptSource);
            }
        }

        MessageAnswerActivity.forwardToChat(activity, record);
        Analytics.logEvent(activity.buildEventBundle(), "chat_master_push_show_accept_success");

    }

    public AcceptCallback(@NonNull MessageAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int code) {
        // Code -1 keeps the screen open, bumps pendingState and publishes the new count to the
        // view model; 4 and 5 show the reject dialog; any other code closes the screen. Both
        // tracked failures pass true, where RejectCallback passes false.
        if (code == -1) {
            ++activity.pendingState;
            activity.answerViewModel.counter.setValue(activity.pendingState);
        } else if (code != 5 && code != 4) {
            activity.trackAcceptFail(code, true);
            activity.finish();
        } else {
            activity.trackAcceptFail(code, true);
            activity.showRejectDialog();
        }

    }
}
