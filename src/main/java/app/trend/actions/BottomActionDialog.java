/*
 * Provides a bottom sheet of actions on one comment: pin or unpin, delete, report, block and
 * cancel. The caller fills comment, position, listener, reportUserId, masterId and args.
 * updateActionVisibility then shows pin and delete only to permitted logged-in users. Pin and
 * delete start MomentRepository requests whose results land in infoLive and commentLive, which
 * this sheet observes. A static weak reference lets a sheet destroyed mid-request keep its
 * observers until the next sheet's onCreateDialog releases them.
 */
package app.trend.actions;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.trend.TrendCommentAdapter.CommentViewHolder;
import app.live.util.LogUtils;
import live.dialog2.StateSafeDialogFragment;
import app.live.callback2.CallbackDispatcher;
import moment.MomentComment;
import live.observer.ResultObserver;
import report.ReportDialog;
import app.moment.net.MomentRepository;
import app.live2.LiveRequests;
import app.util2.AppUtils;
import app.util2.ToastUtil;

public class BottomActionDialog extends StateSafeDialogFragment implements View.OnClickListener {
    /**
     * 回调
     */
    public CommentListener listener;
    /**
     * 该条评论在适配器中的位置
     */
    public int position = -1;
    /**
     * 评论
     */
    public MomentComment comment;
    /**
     * 所在活动
     */
    public BaseActivity activity;
    /**
     * Compared with the logged-in user id: it must match for pinning, and when a master id is set,
     * a match also allows deleting.
     */
    public String reportUserId;
    /**
     * An empty value or "0" means only the comment's author may delete.
     */
    public String masterId;
    public TextView titleText;
    public Dialog dialog;
    public View pinnedLayout;
    public View deleteLayout;
    /**
     * The block action reads master_id, report_user_id, live_room and source from here, and the
     * report dialog receives it whole.
     */
    public Bundle args;
    /**
     * This static field is shared by all sheets and holds at most one destroyed sheet whose
     * observers are still registered.
     */
    private static WeakReference<BottomActionDialog> pendingSheet;
    private CallbackDispatcher infoObserver;
    private ResultObserver commentObserver;
    /**
     * Set when a pin or delete request is sent, and read in onDestroy.
     */
    private boolean requestPending;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast fails.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are wired only while dialog is null. Later calls return the cached dialog and
        // leave this freshly inflated view unused.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.bottom_action_post_dialog_fragment, null);
        if (dialog == null) {
            View cancel = rootView.findViewById(R.id.textview_cancel);
            pinnedLayout = rootView.findViewById(R.id.bottom_action_pinned_layout);
            deleteLayout = rootView.findViewById(R.id.bottom_action_delete_layout);
            View reportLayout = rootView.findViewById(R.id.bottom_action_report_layout);
            View blockLayout = rootView.findViewById(R.id.bottom_action_block_layout);

            ImageView pinnedImg = pinnedLayout.findViewById(R.id.action_img_view);
            titleText = pinnedLayout.findViewById(R.id.action_title);
            pinnedImg.setImageResource(R.drawable.post_action_pin_icon);
            titleText.setText(R.string.post_comment_action_pin);

            ImageView deleteImg = deleteLayout.findViewById(R.id.action_img_view);
            TextView deleteText = deleteLayout.findViewById(R.id.action_title);
            deleteImg.setImageResource(R.drawable.post_action_delete_icon);
            deleteText.setText(R.string.post_comment_action_delete);

            ImageView reportImg = reportLayout.findViewById(R.id.action_img_view);
            TextView reportText = reportLayout.findViewById(R.id.action_title);
            reportImg.setImageResource(R.drawable.bottom_action_report);
            reportText.setText(R.string.report);

            ImageView blockImg = blockLayout.findViewById(R.id.action_img_view);
            TextView blockTitle = blockLayout.findViewById(R.id.action_title);
            blockImg.setImageResource(R.drawable.post_action_report_icon);
            blockTitle.setText(R.string.content_block);

            cancel.setOnClickListener(this);
            pinnedLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            reportLayout.setOnClickListener(this);
            blockLayout.setOnClickListener(this);

            // Runs after pinnedLayout and titleText exist, because the method returns early while
            // pinnedLayout is null.
            updateActionVisibility();

            dialog = new Dialog(activity, R.style.dim_dialog);
            dialog.setContentView(rootView);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and 80 below is
            // Gravity.BOTTOM.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(80);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            // Releases the observers of a sheet parked by onDestroy, so parked observers never
            // pile up across sheets.
            BottomActionDialog previous = pendingSheet == null ? null : pendingSheet.get();
            if (previous != null) {
                previous.releaseObservers();
            }
            pendingSheet = null;
            // Clearing each value before observing lets the new observer start from null instead
            // of a result left by an earlier request.
            MomentRepository.getInstance().infoLive.setValue(null);
            infoObserver = new CallbackDispatcher(this, 18);
            MomentRepository.getInstance().infoLive.observe(activity, infoObserver);
            MomentRepository.getInstance().commentLive.setValue(null);
            commentObserver = new ResultObserver(this, 17);
            MomentRepository.getInstance().commentLive.observe(activity, commentObserver);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A sheet with a request in flight keeps its observers until the next sheet is created.
        if (requestPending) {
            pendingSheet = new WeakReference<>(this);
        } else {
            releaseObservers();
        }
    }

    /**
     * Nulls each observer after removing it, so a second call does nothing.
     */
    private void releaseObservers() {
        if (infoObserver != null) {
            MomentRepository.getInstance().infoLive.removeObserver(infoObserver);
            infoObserver = null;
        }
        if (commentObserver != null) {
            MomentRepository.getInstance().commentLive.removeObserver(commentObserver);
            commentObserver = null;
        }
    }

    /**
     * 根据评论是否有操作权限，修改相应操作的可见性
     */
    public final void updateActionVisibility() {
        // This call has no effect before onCreateDialog has built the views, or while comment is
        // unset.
        if (pinnedLayout == null) {
            return;
        }
        if (comment == null) {
            return;
        }
        // While SessionHelper.isLoggedIn() is false, both layouts keep the visibility they were inflated with.
        if (!SessionHelper.isLoggedIn()) {
            return;
        }
        // Both actions are hidden first and re-shown only when a check below passes.
        pinnedLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        String userId = SessionHelper.getUserId();
        // Pinning needs a top-level comment with a nonzero status, written by the user, who must
        // also equal reportUserId. For example, user "7" with comment.userId "7", reportUserId
        // "7", an empty replyUserId and status 1 sees pin, labelled cancel-pin when pinned is 1.
        boolean hasPinnedPermission = TextUtils.isEmpty(comment.replyUserId) &&
                comment.status != 0 &&
                !TextUtils.isEmpty(userId) &&
                TextUtils.equals(userId, comment.userId) &&
                TextUtils.equals(userId, reportUserId);
        if (hasPinnedPermission) {
            pinnedLayout.setVisibility(View.VISIBLE);
            if (comment.pinned == 1) {
                titleText.setText(R.string.post_comment_action_cancel_pin);
            } else {
                titleText.setText(R.string.post_comment_action_pin);
            }
        }
        // A comment with status 0, or a missing user id, never shows delete.
        if (TextUtils.isEmpty(userId) || comment.status == 0) {
            return;
        }
        // Without a master id only the comment's author may delete it
        if (TextUtils.isEmpty(masterId) || TextUtils.equals("0", masterId)) {
            if (TextUtils.equals(userId, comment.userId)) {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With masterId "12", user "7" may delete comment.userId "9" when reportUserId is "7".
            if (TextUtils.equals(userId, reportUserId) || TextUtils.equals(userId, comment.userId)) {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        //点击操作后关闭弹窗
        switch (view.getId()) {
            // Shows the toast and sends the report before hiding the comment. The listener must
            // actually be a CommentViewHolder, or the cast throws.
            case R.id.bottom_action_block_layout: {
                if (args != null) {
                    String blockMasterId = args.getString("master_id");
                    String blockReportUserId = args.getString("report_user_id");
                    String room = args.getString("live_room");
                    String src = args.getString("source");
                    String userId = SessionHelper.getUserId();
                    ToastUtil.show(R.string.content_blocked_tips);
                    LogUtils.note("live block, block, bundle = " + args);
                    LiveRequests.reportUser(blockMasterId, blockReportUserId, userId, src, "", room);
                }
                if (listener != null) {
                    MomentComment dstCmt = comment;
                    int dstPos = position;
                    ((CommentViewHolder) listener).blockComment(dstCmt, dstPos);
                }
                break;
            }
            case R.id.bottom_action_delete_layout:
                //删除评论
                if (comment != null && AppUtils.isActivityAlive(activity)) {
                    activity.showTipDialog();
                    requestPending = true;
                    // The delete result is delivered to commentLive, which commentObserver
                    // watches.
                    MomentRepository.getInstance().cancelComment(comment.commentId, MomentRepository.getInstance().commentLive);
                }
                break;
            case R.id.bottom_action_pinned_layout:
                if (comment != null && AppUtils.isActivityAlive(activity)) {
                    activity.showTipDialog();
                    requestPending = true;
                    // The pin result is delivered to infoLive, which infoObserver watches.
                    MomentRepository.getInstance().momentsCommentPin(comment.commentId, MomentRepository.getInstance().infoLive);
                }
                break;
            case R.id.bottom_action_report_layout:
                ReportDialog reportDialog = new ReportDialog(activity, args);
                reportDialog.show();
                break;
        }
        // Every click, including cancel and any unmatched id, closes the sheet.
        dismiss();
    }

    /**
     * The listener field has this type, but the block branch casts it to CommentViewHolder and
     * calls blockComment instead.
     */
    public interface CommentListener {
        void onCommentDeleted(int position);
    }
}
