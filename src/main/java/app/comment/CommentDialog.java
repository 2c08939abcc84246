/*
 * Dialog where the user types a comment and submits it. Close dismisses the dialog. Submit rejects
 * empty text with a toast. If the activity's actionLiveData holds a value of type 2, submit shows
 * a wait toast instead of sending. Otherwise it shows the activity's tip dialog and sends the text
 * with the comment id through EvaluationAppender.appendEvaluation, which also receives
 * actionLiveData.
 */
package app.comment;

import app.util2.ToastUtil;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LiveData;

import com.ev.live.R;
import com.ev.live.ui.comment.UserCommentActivity;

import evaluation.EvaluationAppender;

public final class CommentDialog extends Dialog implements View.OnClickListener {
    public EditText commentEdit;
    public CommentDialogListener listener;

    public interface CommentDialogListener {
    }

    public CommentDialog(Context context, CommentDialogListener listener) {
        super(context, R.style.dim_dialog);
        setContentView(R.layout.comment_add_dialog_layout);
        // Touching outside closes the dialog even when no listener is set, unlike the close
        // button.
        setCanceledOnTouchOutside(true);
        commentEdit = findViewById(R.id.comment_edit);
        View commentSubmit = findViewById(R.id.comment_submit);
        View commentClose = findViewById(R.id.comment_close);
        commentSubmit.setOnClickListener(this);
        commentClose.setOnClickListener(this);
        this.listener = listener;
    }


    @Override
    public final void onClick(View view) {
        // With no listener, neither button does anything, not even close.
        if (this.listener == null) {
            return;
        }
        String commentStr;
        int id = view.getId();
        if (id != R.id.comment_close) {
            if (id == R.id.comment_submit) {
                commentStr = commentEdit.getText().toString();
                if (!TextUtils.isEmpty(commentStr)) {
                    // The listener must be a UserCommentActivity, since the cast throws a
                    // ClassCastException for any other implementation; the interface declares no
                    // methods of its own.
                    UserCommentActivity activity = (UserCommentActivity) listener;
                    LiveData liveData = activity.actionLiveData;
                    // An action value of type 2 blocks the submit with a wait toast and sends
                    // nothing.
                    if (liveData != null && liveData.getValue() != null && ((UserCommentActivity) listener).actionLiveData.getValue().type == 2) {
                        ToastUtil.show(R.string.wait_a_moment_tips);
                    } else if (activity.commentData != null) {
                        UserCommentActivity userCommentActivity = activity;
                        userCommentActivity.showTipDialog();
                        EvaluationAppender.appendEvaluation(activity.commentData.id, commentStr, false, userCommentActivity.actionLiveData);
                    }
                } else {
                    ToastUtil.show(R.string.comment_invalid_tips);
                }
            }
        } else {
            dismiss();
        }
    }
}
