/*
 * Chooses between a rating dialog and an invite screen using three preferences: a count of rating
 * prompts, the time of the last prompt, and a reviewed flag. showStep records how far the decision
 * got and is logged as gp_show_step.
 */
package app.util5;

import android.app.Activity;
import android.content.Intent;

import app.trend.dialog.RateDialog;
import app.live.util.LogUtils;
import app.util2.AppUtils;
import app.util2.PrefsHelper;

import analytics.Analytics;

import com.ev.live.ui.orderfinish.OrderFinishInviteActivity;

import com.google.android.play.core.tasks.Task;

import rewards.InviteInfo;

public final class GooglePlayRatingHelper {
    /**
     * Set to 6 through 10 here and to 11 or 12 by CallbackAdapter. It is static, so the value
     * logged is whatever the last caller set.
     */
    public static int showStep = 1;
    public static Task pendingRequest;

    public static void showRatingOrInvite(final Activity activity, final InviteInfo inviteInfo) {
        GooglePlayRatingHelper.showStep = 6;
        int n = PrefsHelper.getInt("google_play_rating");
        long e = PrefsHelper.getLong("google_play_dialog_show_time");
        boolean reviewed = PrefsHelper.getBoolean("google_play_review");
        StringBuilder append = new StringBuilder().append("google play  rate = ").append(n).append("  time= ").append(e).append(" isReview=");
        LogUtils.writeLogLine(append.append(reviewed).toString());
        // A reset happens after 60 days (5,184,000,000 ms), or when no time is stored. A reviewed
        // user, or one already prompted four times, becomes eligible again with the count set to
        // -1.
        if ((reviewed || n >= 4) && (e <= 0L || System.currentTimeMillis() - e >= 1000L * 60L * 60L * 24L * 60L)) {
            PrefsHelper.putBoolean("google_play_review", false);
            PrefsHelper.putInt("google_play_rating", -1);
            n = -1;
            reviewed = false;
        }
        // A prompt needs fewer than four earlier prompts and 7 days (604,800,000 ms) since the
        // last one. For example, count 3 is stored as 4, so later calls take the invite branch
        // until the reset. The time is recorded even if the activity is no longer alive.
        if (!reviewed && n < 4 && (e <= 0L || System.currentTimeMillis() - e >= 1000L * 60L * 60L * 24L * 7L)) {
            GooglePlayRatingHelper.showStep = 7;
            PrefsHelper.putLong("google_play_dialog_show_time", System.currentTimeMillis());
            PrefsHelper.putInt("google_play_rating", n + 1);
            if (AppUtils.isActivityAlive(activity)) {
                GooglePlayRatingHelper.showStep = 8;
                Analytics.logEvent(null, "growth_u_gp_popup_rate_exp");
                new RateDialog(activity).show();
            }
        } else {
            GooglePlayRatingHelper.showStep = 9;
            if (AppUtils.isActivityAlive(activity)) {
                GooglePlayRatingHelper.showStep = 10;
                Analytics.logEvent(null, "ref_share_pop_exp");
                final int default_VALUE = OrderFinishInviteActivity.DEFAULT_VALUE;
                final Intent intent = new Intent(activity, OrderFinishInviteActivity.class);
                intent.putExtra("extra_invite_dto", inviteInfo);
                activity.startActivity(intent);
            }
        }
        Analytics.logProperty("gp_show_step", String.valueOf(GooglePlayRatingHelper.showStep));
    }
}
