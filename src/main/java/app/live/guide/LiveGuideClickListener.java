/*
 * Handles a tap on the live guide's button. It closes the overlay and clears the shown flag. It
 * then posts the next guide when the activity has a positive service charge, or loads the master
 * profile otherwise.
 */
package app.live.guide;

import android.view.View;

import app.util5.SharedProfileLoader;

import com.ev.live.template.helper.LiveGuideHelper;
import com.ev.live.widget.GuideView;

import api.model.ActivityInfo;

public final class LiveGuideClickListener implements View.OnClickListener {

    public final LiveGuideHelper helper;

    public final GuideView guideView;

    public final ActivityInfo guideInfo;

    public final boolean forced;

    public LiveGuideClickListener(ActivityInfo guideInfo, LiveGuideHelper helper, GuideView guideView, boolean forced) {
        this.helper = helper;
        this.guideView = guideView;
        this.guideInfo = guideInfo;
        this.forced = forced;
    }

    @Override
    public final void onClick(View v2) {
        final LiveGuideHelper helper = this.helper;
        GuideView mLiveGuideView = this.guideView;
        final ActivityInfo info = this.guideInfo;
        boolean forced = this.forced;
        mLiveGuideView.dismiss();
        helper.guideShown = false;
        // A zero or negative charge skips the next guide and goes straight to the profile load.
        // This is the same split LiveGuideTask makes when it cannot show its own guide.
        if (info.serviceCharge > 0) {
            helper.postGuide(forced, 0, info);
        } else {
            SharedProfileLoader.loadMasterProfile(helper.fragment);
        }
    }

}
