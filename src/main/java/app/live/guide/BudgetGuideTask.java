/*
 * When run, decides whether to put the budget guide over an anchor view. If the helper allows a
 * guide and none is on screen, it inflates the tip layout and highlights the anchor with a circle.
 * It then wires the tip's button to BudgetGuideClickListener, which dismisses the overlay and
 * hands back to showGuide. With no anchor it calls showGuide directly. In every case it then
 * records in preferences that this step was reached.
 */
package app.live.guide;

import app.util2.PrefsHelper;

import app.ui.GuideLayoutListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import api.model.ActivityInfo;

import com.ev.live.R;
import com.ev.live.template.helper.LiveGuideHelper;
import com.ev.live.widget.GuideView;

public final class BudgetGuideTask implements Runnable {

    public final LiveGuideHelper helper;

    public final boolean forced;

    public final ActivityInfo guideInfo;

    public final View anchorView;

    public BudgetGuideTask(LiveGuideHelper helper, boolean forced, ActivityInfo guideInfo, ImageView guideAnchorView) {
        super();
        this.helper = helper;
        this.forced = forced;
        this.guideInfo = guideInfo;
        this.anchorView = guideAnchorView;
    }

    @Override
    public final void run() {
        final LiveGuideHelper helper = this.helper;
        boolean forced = this.forced;
        final ActivityInfo info = this.guideInfo;
        View v = this.anchorView;

        // When canShowGuide refuses, nothing is shown, but the preference at the end is still
        // written.
        if (helper.canShowGuide(forced, info)) {
            if (v != null && !helper.guideShown) {
                // The decor view is passed only so the layout gets parameters; attachToRoot is
                // false, so the tip is handed to addHighlight instead of being added to the window
                // here.
                View guideView = LayoutInflater.from(helper.fragment.getActivity())
                        .inflate(R.layout.main_budget_guide_layout, (ViewGroup) helper.fragment.getActivity().getWindow().getDecorView(), false);
                GuideView mMainBudgetGuideView = new GuideView(helper.fragment.getActivity());
                mMainBudgetGuideView.attachToActivity(helper.fragment.getActivity());
                mMainBudgetGuideView.addHighlight(v, guideView,
                        helper.fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.size_8dp),
                        GuideView.HighlightShape.Circle, GuideView.TipPosition.RightBottom);
                View guide2ClickView = guideView.findViewById(R.id.budget_guide_btn_iv);
                guide2ClickView.setOnClickListener(new BudgetGuideClickListener(info, helper, mMainBudgetGuideView, forced));
                // Set right away so a second run of this task, passing the check above, does not
                // stack another overlay.
                helper.guideShown = true;
                // The overlay is handed to GuideLayoutListener when the decor view lays out;
                // unlike the other guides, show() is not called here.
                mMainBudgetGuideView.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(mMainBudgetGuideView));
            } else if (!helper.guideShown) {
                helper.showGuide(forced, info);
            }
        }

        // Written even when no guide appeared, including when canShowGuide returned false.
        PrefsHelper.putBoolean("isShowNewMainGuide2", true);
    }
}
