/*
 * Exit dialog listener in which cancel closes the dialog. Confirm logs the fee feature state and a
 * live_user_exit event, reports the duration and finishes the activity at once.
 */
package app.live.dialog2;

import app.live.util.LogUtils;

import analytics.Analytics;

import app.live.rtc.FeeUtils;

import app.ui.ConfirmDialog;

/**
 * Called when user confirms exit end call button.
 */
public final class ExitUserCallback implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final LiveMicFragment liveActivity;

    public ExitUserCallback(LiveMicFragment liveActivity, ConfirmDialog dialog) {
        this.liveActivity = liveActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        LogUtils.writeLogLine(new StringBuilder("live master, on onPositiveClick ").append(FeeUtils.featureEnabled).toString());
        Analytics.logEvent(liveActivity.createAnalyticsBundle(),
                "live_user_exit",
                true);

        // Unlike ExitMasterCallback, there is no follow call and no delay, and the dialog is not
        // dismissed before finish.
        liveActivity.reportDuration();
        liveActivity.activity.finish();
    }
}
