/*
 * Hands a shared master profile, stored as JSON under share_master_profile, to a background
 * TaskDispatcher of type 4 along with the fragment's activity.
 */
package app.util5;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import api.model.ShareParams;

import app.history.HomeFragment;
import app.payment2.TaskDispatcher;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;

import com.ev.live.VisionApplication;

public final class SharedProfileLoader {
    public static void loadMasterProfile(HomeFragment fragment) {
        FragmentActivity activity = null;
        if (fragment != null && AppUtils.isActivityAlive(fragment.getActivity())) {
            activity = fragment.getActivity();
        } else {
            AppUtils.isActivityAlive(null);
        }
        // Nothing runs without a live activity from the fragment, or while VisionApplication
        // reports no main activity.
        if (activity == null) return;
        if (!VisionApplication.instance.hasMainActivity) return;

        String shareJson = PrefsHelper.getString("share_master_profile");
        ShareParams share = ShareParams.decodeShare(shareJson);
        if (share != null) {
            TextUtils.isEmpty(share.masterId);
        }
        // The dispatch happens even when decoding yields null.
        BackgroundExecutor.getExecutor().execute(
            new TaskDispatcher(4, share, activity));
    }
}
