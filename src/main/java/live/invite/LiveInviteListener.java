/*
 * Handles the workshop invite dialog's buttons. The positive button moves the helper's view pager
 * to the hot page when one is found and logs a click event. Both buttons dismiss the dialog.
 */
package live.invite;

import app.ui.ConfirmDialog;

import analytics.Analytics;

import com.ev.live.real.feed.helper.LiveViewHelper;

public final class LiveInviteListener implements ConfirmDialog.ConfirmListener {
    public final LiveJumpTask jumpTask;
    public final ConfirmDialog dialog;

    public LiveInviteListener(LiveJumpTask jumpTask, ConfirmDialog dialog) {
        this.jumpTask = jumpTask;
        this.dialog = dialog;
    }

    @Override
    public final void onPositive() {
        int hot = LiveViewHelper.findHotIndex(jumpTask.helper);
        // A negative index means no hot page was found, so the pager stays where it is.
        if (hot >= 0) {
            jumpTask.helper.viewPager.setCurrentItem(hot);
        }
        // analytics
        Analytics.logEvent(null, "live_workshop_invite_click", true);
        dialog.dismiss();
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
    }
}
