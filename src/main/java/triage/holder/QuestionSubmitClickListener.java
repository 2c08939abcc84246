/*
 * Handles the post/edit button of a question row. It first checks that triage is still editable
 * and that the typed text has at least 25 characters. It then reports the text with a flag to the
 * QuestionListener and switches the holder between editing and read-only states. The holder's
 * expanded flag decides the direction, and the views change the same way QuestionHolder.bind sets
 * them.
 */
package triage.holder;

import android.view.View;

import app.triage2.TriageAdapter;
import app.util2.ToastUtil;

import com.ev.live.R;
import com.ev.live.ui.triage.TriageActivity;

public final class QuestionSubmitClickListener implements View.OnClickListener {
    public final QuestionHolder holder;

    public QuestionSubmitClickListener(QuestionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (!TriageActivity.sFirstEntry) {
            ToastUtil.show(R.string.triage_cant_modify);
            return;
        }

        // Length is counted in chars: 24 characters show a toast and nothing changes, while 25
        // pass. Combined with QuestionTextWatcher's cap, accepted lengths run from 25 to 280.
        final int MIN_LENGTH = 25;

        String input = holder.inputField.getText().toString();
        // The check runs before the branch, so even reopening the field for editing needs at least
        // 25 characters in inputField.
        if (input.length() < MIN_LENGTH) {
            ToastUtil.show(R.string.triage_input_minlimit);
            return;
        }

        // When not expanded, the text is sent with true, shown read-only, and the button becomes
        // edit. When expanded, it is sent with false and the field opens again.
        if (!holder.expanded) {
            TriageAdapter.QuestionListener listener = holder.listener;

            if (listener != null) {
                String text = holder.inputField.getText().toString();
                // The listener is notified before the views change, with the text as typed.
                listener.onQuestionAnswered(text, true);
            }

            holder.inputField.setVisibility(View.GONE);
            holder.contentText.setText(holder.inputField.getText().toString());
            holder.contentText.setVisibility(View.VISIBLE);
            holder.expanded = true;
            holder.postText.setText(R.string.master_shortcut_edit);

        } else {
            TriageAdapter.QuestionListener listener = holder.listener;

            if (listener != null) {
                String text = holder.inputField.getText().toString();
                listener.onQuestionAnswered(text, false);
            }

            holder.inputField.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            holder.expanded = false;
            holder.postText.setText(R.string.pic_send_default);
        }
    }
}
