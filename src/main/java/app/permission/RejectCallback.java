/*
 * Result handler for the user-side accept request on the answer screen. Success resets the stored
 * call time, clears the accepting flag and the global callActive flag, sets acceptState to 1 and
 * forwards to the chat with the record marked status 0; failures follow the same code split as
 * AcceptCallback but are tracked with false.
 */
package app.permission;

import analytics.Analytics;

import androidx.annotation.NonNull;

import appcontext.AppContextHolder;
import com.ev.live.rtm.MessageAnswerActivity;
import com.ev.live.ui.BaseActivity;

import app.message.api.MessageManager;

import api.model.TransferRecord;

import app.util2.PrefsHelper;

public final class RejectCallback extends MessageManager.ResultCallback {
    public final MessageAnswerActivity activity;

    @Override
    public final <T> void onSuccess(T result) {
        activity.dismissTipDialog();
        // The result must be a TransferRecord; its status is set to 0 before it is handed to
        // forwardToChat.
        TransferRecord record = (TransferRecord) result;
        record.status = 0;
        PrefsHelper.putLong("exotel_call_time", 0L);
        activity.accepting = false;
        // bindFloatingView runs when a floating view is showing, both before and after the global
        // flags change.
        if (BaseActivity.isFloatingViewShowing()) {
            activity.bindFloatingView();
        }

        AppContextHolder.callActive = false;
        AppContextHolder.acceptState = 1;
        if (BaseActivity.isFloatingViewShowing()) {
            activity.bindFloatingView();
        }

        MessageAnswerActivity.forwardToChat(activity, record);
        Analytics.logEvent(activity.buildEventBundle(), "chat_user_push_show_accept_success");

    }

    public RejectCallback(@NonNull MessageAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int code) {
        if (code == -1) {
            ++activity.pendingState;
            activity.answerViewModel.counter.setValue(activity.pendingState);
        } else if (code != 5 && code != 4) {
            activity.trackAcceptFail(code, false);
            activity.finish();
        } else {
            activity.trackAcceptFail(code, false);
            activity.showRejectDialog();
        }

    }
}
