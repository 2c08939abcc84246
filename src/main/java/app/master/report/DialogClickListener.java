/*
 * Small click handler that closes one of two dialog-like views, with kind choosing the target's
 * type.
 */
package app.master.report;

import android.view.View;

import com.ev.live.widget.GuideView;

/**
 * Dispatches on kind: 0 closes a ReportQuestionDialog, 1 a GuideView; other kinds do nothing.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    /**
     * Unlike the other listeners, target comes before kind here.
     */
    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            default:
                break;
            // The target must be the matching type for the kind, or the cast throws on click.
            case 0:
                ((ReportQuestionDialog) this.target).dismiss();
                break;
            case 1:
                ((GuideView) this.target).dismiss();
                break;
        }
    }
}
