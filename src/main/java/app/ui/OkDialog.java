/*
 * Presents a single-button dialog with a title and content text. Every constructor calls
 * setupViews before touching titleText, because the views exist only once the layout is set. A
 * title is shown only by the constructors that take one. The OK button dismisses the dialog first
 * and then calls the optional OkListener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.real.master.activity.RealActivity;

public final class OkDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only by the three-argument constructor or directly by callers. When it is null, OK just
     * dismisses the dialog.
     */
    public OkListener listener;
    /**
     * Located in setupViews but never given text by this class.
     */
    public TextView contentText;
    public TextView titleText;

    public OkDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.setupViews();
    }

    public final void setupViews() {
        this.setContentView(R.layout.confirm_dialog_ok_layout);
        this.setCanceledOnTouchOutside(true);
        titleText = (TextView)this.findViewById(R.id.works_confirm_text);
        contentText = (TextView)this.findViewById(R.id.works_content_text);
        this.findViewById(R.id.confirm_ok_btn).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if(v.getId() == R.id.confirm_ok_btn) {
            // Dismissal happens before onOk, so a listener that opens another dialog does not
            // overlap this one.
            this.dismiss();
            OkListener okListener = this.listener;
            if(okListener != null) {
                okListener.onOk();
            }
        }

    }

    public OkDialog(Context context, int titleRes) {
        super(context, R.style.dim_dialog);
        this.setupViews();
        titleText.setText(titleRes);
        titleText.setVisibility(View.VISIBLE);
    }

    public OkDialog(RealActivity activity, String title) {
        super(activity, R.style.dim_dialog);
        this.setupViews();
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public OkDialog(Context context, int titleRes, OkListener listener) {
        super(context, R.style.dim_dialog);
        this.setupViews();
        titleText.setText(titleRes);
        titleText.setVisibility(View.VISIBLE);
        this.listener = listener;
    }

    public interface OkListener {
        void onOk();
    }
}
