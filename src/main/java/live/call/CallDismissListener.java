/*
 * Clears the call activity's backDialogShown flag when a dialog is dismissed, so the flag no
 * longer reports that dialog as showing.
 */
package live.call;

import android.content.DialogInterface;

import com.ev.live.real.call.user.ui.LiveCallUserActivity;

public final class CallDismissListener implements DialogInterface.OnDismissListener {
    public final LiveCallUserActivity activity;

    public CallDismissListener(LiveCallUserActivity liveCallUserActivity) {
        this.activity = liveCallUserActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.backDialogShown = false;
    }
}
