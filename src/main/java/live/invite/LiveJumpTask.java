/*
 * Runnable that marks the helper's tip as shown and then, through the background executor,
 * schedules showInvite back on the activity's UI thread. showInvite builds a ConfirmDialog with a
 * LiveInviteListener, which performs the jump when the user confirms.
 */
package live.invite;

import app.ui.ConfirmDialog;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;

import com.ev.live.R;
import com.ev.live.real.feed.helper.LiveViewHelper;

import app.live.util.LogUtils;

public final class LiveJumpTask implements Runnable {

    public final LiveViewHelper helper;

    @Override
    public final void run() {
        // tipShown is set before the dialog appears, and it stays set even if the activity dies
        // and showInvite returns without showing anything.
        helper.tipShown = true;
        final BackgroundExecutor executor = BackgroundExecutor.getInstance();
        executor.execute(() -> helper.activity.runOnUiThread(this::showInvite));
        LogUtils.writeLogLine("LiveViewHelper, jump now ---");
    }

    /** Invites the user from the workshop to the hot live room; LiveInviteListener does the jump. */
    public final void showInvite() {
        // A finished or destroyed activity cannot host a dialog, so the invite is skipped.
        if (!AppUtils.isActivityAlive(helper.activity)) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(helper.activity);
        dialog.setTitleRes(R.string.live_workshop_invite_tips);
        dialog.setPositiveText(R.string.live_workshop_invite_go);
        dialog.setNegativeText(R.string.live_report_cancel);
        dialog.listener = new LiveInviteListener(this, dialog);
        dialog.show();
    }

    public LiveJumpTask(LiveViewHelper helper) {
        this.helper = helper;
    }
}
