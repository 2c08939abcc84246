/*
 * Reacts to a confirmed unfollow from the follow tips dialog. It switches the activity's follow
 * views back, sets the view model's live flag to false and calls FollowManager.followMaster with
 * the master's profile id and "1". It then lowers the follower count shown on screen.
 */
package live.detail;

import android.widget.TextView;

import app.solraria.FollowTipsDialog;
import app.follow2.FollowManager;
import helper.FragmentTransactionHelper;

import com.ev.live.ui.detail.activity.MasterDetailActivity;

public final class MasterDetailCallback implements FollowTipsDialog.UnfollowListener {
    public final MasterDetailActivity activity;

    public MasterDetailCallback(MasterDetailActivity masterDetailActivity) {
        this.activity = masterDetailActivity;
    }

    @Override
    public final void onUnfollow() {
        MasterDetailActivity masterDetailActivity = this.activity;
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the unfollow view appears and the
        // followed icon disappears.
        masterDetailActivity.unfollowView.setVisibility(0);
        masterDetailActivity.followedIcon.setVisibility(8);
        masterDetailActivity.viewModel.flagLive.setValue(Boolean.FALSE);
        FollowManager.getInstance().followMaster(masterDetailActivity.masterInfo.profileId, "1", null);
        masterDetailActivity.masterInfo.followNum = masterDetailActivity.masterInfo.followNum - 1;
        // The stored count is always decremented, but the text is only rewritten while it stays
        // non-negative; for example, 0 becomes -1 and the view keeps its old text.
        if (masterDetailActivity.masterInfo.followNum >= 0) {
            TextView textView = masterDetailActivity.followCountView;
            FragmentTransactionHelper.setCountText(new StringBuilder(), masterDetailActivity.masterInfo.followNum, "", textView);
        }
    }
}
