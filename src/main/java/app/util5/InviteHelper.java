/*
 * Finds the home-tab fragment currently shown in the main activity and decides whether to show a
 * phone-verification dialog tied to invite codes. Both methods read shared state from
 * AppContextHolder, and showInviteDialog also reads and writes the "inviteShowNum" counter in
 * PrefsHelper, which limits how often the invite dialog can appear.
 */
package app.util5;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import api.model.HomePageData;
import api.model.InviteInfo;

import app.mainpager.MainPagerAdapter;
import app.ui2.ForwardingListener;
import app.user.events.UserCenterFragment;
import app.util2.AppUtils;
import app.util2.PrefsHelper;

import com.ev.live.ui.main.MainActivity;
import com.ev.live.widget.PhoneVerifyDialog;

import appcontext.AppContextHolder;
import callbacks.InviteCallback;

/**
 * Invite dialog and home fragment navigation.
 */
public final class InviteHelper {

    /**
     * Returns null unless the current activity is alive, is a MainActivity with both its pager and
     * its adapter set, and the adapter's item at the pager's current position is a
     * UserCenterFragment.
     */
    public static UserCenterFragment getActiveHomeFragment() {
        Activity activity = AppContextHolder.appState.currentActivity;
        if (AppUtils.isActivityAlive(activity) && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            ViewPager vp = mainActivity.viewPager;
            MainPagerAdapter adapter = mainActivity.pagerAdapter;
            Fragment current = (vp == null || adapter == null)
                    ? null : adapter.getItem(vp.getCurrentItem());
            if (current instanceof UserCenterFragment) {
                return (UserCenterFragment) current;
            }
        }
        return null;
    }

    public static void showInviteDialog(Activity activity, int requestCode, boolean allowed) {
        InviteInfo recommend = null;
        final HomePageData homePageData = AppContextHolder.homePageData;
        if (homePageData != null) {
            recommend = homePageData.recommendInfo;
        }
        int showCount = PrefsHelper.getInt("inviteShowNum");
        String copyInviteCode = PrefsHelper.getString("inviteCode");

        // The branches are checked in order. A logged-in user with allowed false always gets the
        // verification dialog and an analytics event, and the counter is set to 2, which blocks
        // the invite branch on later calls while that value stays stored.
        if (AppContextHolder.isLoggedIn() && !allowed) {
            PhoneVerifyDialog dialog = new PhoneVerifyDialog();
            dialog.requestCode = requestCode;
            Bundle bundle = new Bundle();
            bundle.putString("source", "0");
            Analytics.logEvent(bundle, "phone_verfication_enter_show");
            dialog.successListener = new ForwardingListener(bundle, 3);
            // The activity must be a FragmentActivity in both dialog branches, or this cast throws
            // ClassCastException.
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "phone_verify");
            PrefsHelper.putInt("inviteShowNum", 2);
        } else if (recommend != null && !TextUtils.isEmpty(copyInviteCode)
                && !TextUtils.equals(copyInviteCode, recommend.inviteCode)
                && recommend.input_invite_code != 1
                && !com.bumptech.glide.manager.SessionHelper.isMasterMode() && showCount < 2) {
            // Reached only when a copied invite code exists and differs from the recommended one,
            // input_invite_code is not 1, master mode is off and the counter is below 2.
            PhoneVerifyDialog dialog = new PhoneVerifyDialog();
            dialog.requestCode = requestCode;
            dialog.successListener = new InviteCallback(1);
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "phone_verify");
        } else if (recommend != null && recommend.input_invite_code == 1) {
            // A stored 3 keeps the showCount < 2 test false on later calls.
            PrefsHelper.putInt("inviteShowNum", 3);
        }
    }
}
