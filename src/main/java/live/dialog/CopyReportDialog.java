/*
 * Bottom-sheet dialog offering Copy and Report for one chat message. showFor stores the message
 * text and the target user id, decides whether the report row is shown, and opens the dialog. A
 * copy tap puts the text on the clipboard and reports false to callback. A report tap in master
 * mode opens a ConfirmDialog, whose BlockUserConfirmListener reads text and userId back from this
 * dialog.
 */
package live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import app.birth.CommonUtils;
import app.ui.ConfirmDialog;

//用户复制或者举报弹窗
public final class CopyReportDialog extends Dialog implements View.OnClickListener {
    public Context context;
    /**
     * text and userId stay null until showFor sets them; both onClick and BlockUserConfirmListener
     * read them.
     */
    public String text;
    public String userId;

    /**
     * Receives false after a copy, and true once a block request returns a result; it may be left
     * null.
     */
    public ResultCallback2 callback;
    public View reportLayout;
    public View copyLayout;

    public interface ResultCallback2 {
        void onResult(boolean isReport);
    }

    /**
     * The content view is set before the findViewById calls, and the listeners are wired once
     * here, so showFor can reopen the same instance many times.
     */
    public CopyReportDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
        setContentView(R.layout.dialog_copy_layout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setGravity(Gravity.BOTTOM);
            // -1 is MATCH_PARENT, so the sheet spans the full window width and sits at the bottom.
            window.setLayout(-1, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        reportLayout = findViewById(R.id.report_layout);
        copyLayout = findViewById(R.id.copy_layout);
        reportLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
    }

    /**
     * @param source       1:主播消息源可以复制和举报，2：user消息源只可以复制
     * @param messageText  消息源内容
     * @param reportUserId 举报用户 id
     */
    public final void showFor(int source, String messageText, String reportUserId) {
        text = messageText;
        userId = reportUserId;
        // Source 2 hides the report row. It is also hidden whenever SessionHelper.isMasterMode() is false, whatever the
        // source.
        reportLayout.setVisibility(source == 2 ? View.GONE : View.VISIBLE);
        if (!SessionHelper.isMasterMode()) {
            reportLayout.setVisibility(View.GONE);
        }

        show();
    }

    @Override
    public final void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.copy_layout) {
            // An empty or null text skips the copy, but the callback still gets false and the
            // dialog still closes.
            if (!TextUtils.isEmpty(text)) CommonUtils.copyCouponCode(context, text);
            if (callback != null) callback.onResult(false);
            if (SessionHelper.isMasterMode())
                Analytics.logEvent(null, "consult_m_copy_text_click");
            dismiss();
        } else if (id == R.id.report_layout) {
            // Outside master mode a report tap does nothing except dismiss.
            if (SessionHelper.isMasterMode()) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitleRes(R.string.live_kick_user_tips_1);
                dialog.setPositiveText(R.string.report);
                dialog.setNegativeText(R.string.live_never_mind);
                dialog.listener = new BlockUserConfirmListener(this, dialog);
                dialog.show();
            }
            // This dialog closes right after the prompt is shown. The listener keeps a reference
            // to this dialog, so text and userId stay readable when the user confirms.
            dismiss();
        }
    }

}
