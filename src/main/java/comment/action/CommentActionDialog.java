/*
 * Shows a bottom dialog offering add-comment and delete-comment actions, with the visible rows
 * chosen by the extra_source argument. onCreate reads the source and dismisses at once if it is
 * missing or negative. onCreateDialog inflates the layout, fills both rows from the same child ids
 * and wires the cancel view and both rows to onClick. A click on either action forwards a code to
 * the listener, cast to UserCommentActivity. Every click, cancel included, dismisses the dialog.
 */
package comment.action;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ev.live.R;
import com.ev.live.ui.comment.UserCommentActivity;

import app.live.util.LogUtils;

public class CommentActionDialog extends DialogFragment implements View.OnClickListener {
    public FragmentActivity activity;
    public Dialog dialog;
    public Bundle arguments;
    /**
     * Stays -1 when no arguments or no extra_source are supplied, which makes onCreate dismiss the
     * dialog.
     */
    public int source = -1;

    public CommentActionListener listener;

    @Override
    public final void onClick(View v) {
        // Add sends action 2 and delete sends action 1. The cancel view matches no case and only
        // dismisses.
        switch (v.getId()) {
            case R.id.bottom_add_comment_layout:
                // The listener must be a UserCommentActivity, or this cast throws.
                if (null != listener) {
                    ((UserCommentActivity) listener).handleAction(2);
                }
                break;
            case R.id.bottom_del_comment_layout:
                if (null != listener) {
                    ((UserCommentActivity) listener).handleAction(1);
                }
                break;
        }
        dismiss();
    }

    public interface CommentActionListener {
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        arguments = getArguments();
        LogUtils.writeLogLine("live report, fragment ,source  bundle = " +
                arguments);
        if (arguments != null) {
            source = arguments.getInt("extra_source", -1);
        }
        if (source < 0) {
            dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        View view = null;
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        view = layoutInflater.inflate(R.layout.comment_user_action_fragment,
                null);
        View cancelView = null;
        View addCommentView = null;
        View delCommentView = null;
        ImageView actionImage = null;
        TextView actionTitle = null;

        /** 取消按钮 */
        cancelView = view.findViewById(R.id.textview_cancel);
        /** 添加评论 */
        addCommentView = view.findViewById(R.id.bottom_add_comment_layout);
        /** 删除评论布局 */

        delCommentView = view.findViewById(R.id.bottom_del_comment_layout);
        /** 添加评论布局--图片 */
        actionImage = (ImageView) addCommentView.findViewById(R.id.action_img_view);
        /** 添加评论布局--文字 */
        actionTitle = (TextView) addCommentView.findViewById(R.id.action_title);

        // The image and title were looked up inside addCommentView because both rows share child
        // ids. The same two variables are then reassigned to the delete row's views.
        actionImage.setImageResource(R.drawable.comment_add);
        actionTitle.setText(R.string.comment_add_title);
        /** 删除评论布局--图片 */
        actionImage = (ImageView) delCommentView.findViewById(R.id.action_img_view);
        /** 删除评论布局--文字 */
        actionTitle = (TextView) delCommentView.findViewById(R.id.action_title);

        actionImage.setImageResource(R.drawable.comment_del);
        actionTitle.setText(R.string.comment_del_title);
        cancelView.setOnClickListener(this);
        addCommentView.setOnClickListener(this);
        delCommentView.setOnClickListener(this);

        // Source 2 shows both actions and source 1 shows only delete. Any other non-negative
        // source keeps the layout's own visibility.
        if (source == 2) {
            addCommentView.setVisibility(View.VISIBLE);
            delCommentView.setVisibility(View.VISIBLE);
        } else if (source == 1) {
            addCommentView.setVisibility(View.GONE);
            delCommentView.setVisibility(View.VISIBLE);
        }
        // The dialog is built once and cached, so a later onCreateDialog returns the same Dialog
        // without using the newly inflated view.
        if (null == dialog) {
            dialog = new Dialog(activity, R.style.dim_dialog);
            dialog.setContentView(view);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which give a full-width window as tall
            // as its content, anchored to the bottom.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // 设置dialog属性
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        return dialog;
    }
}
