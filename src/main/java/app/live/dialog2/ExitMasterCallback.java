/*
 * Exit dialog for a master's live room in which both buttons leave. Cancel reports the duration
 * and finishes at once. Confirm logs an exit event, reports the duration, follows the master and
 * finishes one second later.
 */
package app.live.dialog2;

import app.live.util.LogUtils;

import analytics.Analytics;

import app.follow2.FollowManager;

import app.live.rtc.FeeUtils;

import app.ui.ConfirmDialog;

import app.util2.BackgroundExecutor;

public final class ExitMasterCallback implements ConfirmDialog.ConfirmListener {

    public final LiveMicFragment liveActivity;
    public final ConfirmDialog dialog;

    public ExitMasterCallback(LiveMicFragment liveActivity, ConfirmDialog dialog) {
        this.liveActivity = liveActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        // The negative path does not dismiss the dialog; finishing the activity ends the screen
        // directly.
        liveActivity.reportDuration();
        liveActivity.activity.finish();
    }

    @Override
    public final void onPositive() {
        LogUtils.writeLogLine(new StringBuilder("live master, on onPositiveClick ").append(FeeUtils.featureEnabled).toString());
        Analytics.logEvent(liveActivity.createAnalyticsBundle(),
                "live_user_exit",
                true);

        liveActivity.reportDuration();
        // The master id is read from liveInfo, so liveInfo must be set before this dialog is
        // confirmed.
        String masterId = liveActivity.liveInfo.masterId;
        FollowManager manager = new FollowManager();
        manager.followMaster(masterId, "2", null);
        dialog.dismiss();
        BackgroundExecutor.getInstance().postDelayed(() -> liveActivity.activity.finish(), 1000L);
    }
}
