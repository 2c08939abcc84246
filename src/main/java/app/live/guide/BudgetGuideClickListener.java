/*
 * Handles a tap on the budget guide's button. It logs an analytics event, closes the highlight
 * overlay, clears the helper's shown flag, and asks the helper to continue with the same forced
 * flag and activity info.
 */
package app.live.guide;

import android.view.View;

import analytics.Analytics;

import com.ev.live.template.helper.LiveGuideHelper;
import com.ev.live.widget.GuideView;

import api.model.ActivityInfo;

public final class BudgetGuideClickListener implements View.OnClickListener {

    public final LiveGuideHelper helper;

    public final GuideView guideView;

    public final boolean forced;

    public final ActivityInfo guideInfo;

    public BudgetGuideClickListener(ActivityInfo guideInfo, LiveGuideHelper helper, GuideView guideView, boolean forced) {
        this.helper = helper;
        this.guideView = guideView;
        this.forced = forced;
        this.guideInfo = guideInfo;
    }

    @Override
    public final void onClick(View v3) {
        LiveGuideHelper guidehelper = this.helper;
        GuideView mMainBudgetGuideView = this.guideView;
        boolean forced = this.forced;
        ActivityInfo info = this.guideInfo;
        Analytics.logEvent(null, "main_nau_guide_language_exp");
        mMainBudgetGuideView.dismiss();
        // Reset before showGuide runs, since BudgetGuideTask will not show another overlay while
        // this flag is true.
        guidehelper.guideShown = false;
        guidehelper.showGuide(forced, info);
    }
}
