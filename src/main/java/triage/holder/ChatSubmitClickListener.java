/*
 * Handles the submit tap in a triage chat row by posting the activity's current answer state to
 * the ask_assistant_user_submit endpoint. The response is routed into the activity's messageLive.
 * The guards run in order: sFirstEntry must be true, the user must not need to log in, the holder
 * must have a listener, the activity's keepLoading must be true, both visible positions must be
 * non-negative, and answeredQuestion must be non-empty. Any failing guard stops the tap, in some
 * cases after a toast or an analytics event.
 */
package triage.holder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import appcontext.AppContextHolder;
import analytics.Analytics;
import app.assistant.ResultCodeCallback;
import app.triage2.TriageAdapter;
import app.util.MapUtil;
import app.util2.ToastUtil;
import app.util5.ApiClient;

import com.ev.live.R;
import com.ev.live.ui.triage.TriageActivity;

import java.util.HashMap;

public final class ChatSubmitClickListener implements View.OnClickListener {
    public final TriageSubmitHolder holder;

    public ChatSubmitClickListener(TriageSubmitHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // When sFirstEntry is false, the triage can no longer be changed, so a toast is shown and
        // nothing is sent.
        if (!TriageActivity.sFirstEntry) {
            ToastUtil.show(R.string.triage_cant_modify);
            return;
        }

        // A user who must log in gets only an analytics event, and the tap goes no further.
        if (AppContextHolder.needLogin(holder.context)) {
            Analytics.logEvent(new Bundle(), "main_chatbot_user_login");
            return;
        }

        TriageAdapter.ActionListener listener = holder.listener;

        if (listener != null) {
            // Throws a ClassCastException if the holder was built with any context other than a
            // TriageActivity.
            TriageActivity activity = (TriageActivity) holder.context;
            // While keepLoading is false, a waiting toast is shown instead of submitting.
            if (!activity.keepLoading) {
                final int WAITING_TIP = R.string.triage_send_question;
                ToastUtil.show(WAITING_TIP);
                return;
            }

            // A value of -1 means the position is unset, and both are needed because they become
            // request parameters.
            if (activity.firstVisiblePos > -1 && activity.lastVisiblePos > -1) {

                if (activity.keepLoading && !TextUtils.isEmpty(activity.answeredQuestion)) {

                    activity.showTipDialog();
                    Analytics.logEvent(null, "main_chatbot_user_submit");

                    String firstVisible = String.valueOf(activity.firstVisiblePos);
                    String lastVisible = String.valueOf(activity.lastVisiblePos);
                    String chatId = activity.answeredQuestion;
                    MutableLiveData<BaseDto> liveData = activity.messageLive;

                    String categoryKey = "category_id";
                    String majorKey = "major_id";
                    String questionKey = "questions";
                    // For example, firstVisiblePos 3 and lastVisiblePos 7 give category_id "3" and
                    // major_id "7", and questions carries the answeredQuestion text.
                    HashMap params = MapUtil.buildMap(categoryKey, firstVisible,
                            majorKey, lastVisible);
                    params.put(questionKey, chatId);
                    ApiClient.execute(ApiClient.createCall("/Askassistant/ask_assistant_user_submit", params),
                            new ResultCodeCallback(liveData));
                }
            }

        }
    }
}
