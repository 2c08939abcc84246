package report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.live2.LiveRequests;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

/**
 * Reports a user or post with the reason typed in. args carries master_id, report_user_id,
 * source and live_room as the sheets that open it put them; a missing args reports with empty ids.
 */
public final class ReportDialog extends Dialog implements View.OnClickListener {
    public final Bundle args;
    public final EditText contentEdit;

    public ReportDialog(Context context, Bundle args) {
        super(context, R.style.dim_dialog);
        this.args = args == null ? new Bundle() : args;
        setContentView(R.layout.report_reason_dialog);
        setCanceledOnTouchOutside(true);
        contentEdit = findViewById(R.id.report_reason_edit);
        findViewById(R.id.report_reason_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        LiveRequests.reportUser(args.getString("master_id", ""), args.getString("report_user_id", ""),
                SessionHelper.getUserId(), args.getString("source", ""), content, args.getString("live_room"));
        dismiss();
    }
}
