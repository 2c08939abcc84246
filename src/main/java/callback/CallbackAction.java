package callback;

import app.ui.BottomActionDialog;

import support.DialogHelper;

/**
 * Listener of the customer-service sheet opened from a form's title bar (kind 1: the video report
 * form). Choosing the chat row (1001) sends the texts put with DialogHelper.putArgument, if any.
 */
public final class CallbackAction implements BottomActionDialog.ActionListener {
    public final int kind;

    public CallbackAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(int id) {
        if (id == 1001) {
            for (String[] message : DialogHelper.pending) {
                DialogHelper.showReportDialog("video_report", message[1]);
            }
            DialogHelper.pending.clear();
        }
    }
}
