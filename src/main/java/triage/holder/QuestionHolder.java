/*
 * A row where the user types a free-text question and then posts or edits it. The constructor
 * wires the helpers once: QuestionTextWatcher caps the input, QuestionSubmitClickListener switches
 * between editing and read-only display, and QuestionLayoutListener reports the row height to the
 * activity. The expanded flag is shared state. bind sets it from whether the group already has a
 * subtitle, and the submit listener flips it.
 */
package triage.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.model.BaseDto;
import app.consult2.QuestionGroup;
import app.list.ContentViewHolder;
import app.triage2.TriageAdapter;

import com.ev.live.R;

public final class QuestionHolder extends ContentViewHolder {

    public TextView titleText;
    public EditText inputField;
    public TextView contentText;
    public View postLayout;
    public TextView postText;

    /**
     * When true, the text is shown read-only in contentText and the button reads edit; when false,
     * inputField is visible for typing.
     */
    public boolean expanded = false;
    public TriageAdapter.QuestionListener listener;

    public QuestionHolder(View itemView, TriageAdapter.QuestionListener listener) {
        super(itemView);
        titleText = itemView.findViewById(R.id.item_msg_l);
        inputField = itemView.findViewById(R.id.your_question);
        contentText = itemView.findViewById(R.id.input_content);
        postLayout = itemView.findViewById(R.id.post_layout);
        postText = itemView.findViewById(R.id.post_tv);

        QuestionTextWatcher questionTextWatcher = new QuestionTextWatcher(this);
        inputField.addTextChangedListener(questionTextWatcher);

        postLayout.setOnClickListener(new QuestionSubmitClickListener(this));

        // Fires on every layout pass of the tree, so the reported height follows later re-layouts
        // of this row.
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(new QuestionLayoutListener(this, itemView));

        // The layout listener reads holder.listener when its callback runs, so a listener that is
        // still null only skips the height report.
        this.listener = listener;
    }

    @Override
    public final void bind(int position, BaseDto baseDto) {
        if (baseDto instanceof QuestionGroup) {
            QuestionGroup questionGroup = (QuestionGroup) baseDto;
            titleText.setText(questionGroup.title);

            // A non-empty subtitle means the question was already answered. inputField also
            // receives the text so that an edit tap reopens the field with it, and the
            // 25-character check on submit measures that text.
            if (!TextUtils.isEmpty(questionGroup.subtitle)) {
                inputField.setVisibility(View.GONE);
                inputField.setText(questionGroup.subtitle);
                contentText.setText(questionGroup.subtitle);
                contentText.setVisibility(View.VISIBLE);
                expanded = true;
                postText.setText(R.string.master_shortcut_edit);
            } else {
                expanded = false;
                inputField.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                postText.setText(R.string.pic_send_default);
            }
        }
    }
}
