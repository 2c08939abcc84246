package app.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ev.live.R;

/**
 * Reusable notification dialog with title, message, and OK button.
 */
public final class NotifyDialog extends Dialog implements View.OnClickListener {
    public TextView titleView;
    public TextView contentView;

    /**
     * Creates a notify dialog with the given title and message.
     *
     * @param context context
     * @param title   dialog title
     * @param content message content
     */
    public NotifyDialog(Context context, String title, String content) {
        super(context, R.style.dim_dialog);
        setContentView(R.layout.general_notify_dialog_layout);
        // Tapping outside also closes the dialog, like the two buttons.
        setCanceledOnTouchOutside(true);
        View check = findViewById(R.id.notify_dialog_check);
        View close = findViewById(R.id.notify_dialog_close);
        check.setOnClickListener(this);
        close.setOnClickListener(this);
        // Both views must exist in general_notify_dialog_layout; a missing id gives null and
        // setText then throws.
        titleView = (TextView) findViewById(R.id.notify_dialog_title);
        contentView = (TextView) findViewById(R.id.notify_dialog_content);
        titleView.setText(title);
        contentView.setText(content);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // No break here: the check button falls through to the close case, so both buttons
            // dismiss the same way.
            case R.id.notify_dialog_check:
                /**
                 * OK button or close button: dismiss dialog.
                 */
            case R.id.notify_dialog_close:
                super.dismiss();
                break;
            default:
                break;
        }
    }
}
