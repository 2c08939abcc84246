/*
 * Runs one of several actions chosen by an integer kind; only kind 0 has a branch, and any other
 * kind does nothing. For kind 0 the target is a LiveGuideHelper and the payload an ActivityInfo.
 * If the master list tab exists, the first-consultation guide has not been seen and the helper
 * allows a guide, a full-frame highlight with a price tip is shown over the tab. Otherwise the
 * master profile is loaded instead.
 */
package app.live.guide;

import app.util2.PrefsHelper;

import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.ActivityInfo;

import app.history.HomeFragment;
import app.util5.SharedProfileLoader;

import com.ev.live.R;
import com.ev.live.template.fragment.TemplateTabFragment;
import com.ev.live.template.helper.LiveGuideHelper;
import com.ev.live.widget.GuideView;

import live.ui.click.ActionClickListener;

/**
 * What this does depends on kind. Kind 0 shows the first-consultation guide over the tab view.
 */
public final class GuideOrNotificationTask implements Runnable {

    /**
     * Selects the branch in run; target and payload are cast to the types that branch expects, so
     * the caller must pass matching objects for the kind.
     */
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object payload;

    public GuideOrNotificationTask(int kind, Object target, Object payload, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final LiveGuideHelper helper = (LiveGuideHelper) target;
                final boolean forced = flag;
                final ActivityInfo info = (ActivityInfo) payload;
                boolean isShow = PrefsHelper.getBoolean("isShowFirstConsultationGuide2");

                // All three checks must pass; once the preference is set, later runs take the else
                // branch and load the profile.
                if (helper.fragment.masterListFragment != null && !isShow && helper.canShowGuide(forced, info)) {
                    HomeFragment hfp = helper.fragment;
                    TemplateTabFragment templateTabFragment = hfp.masterListFragment;
                    // If the activity is gone, or the tab is too short, nothing happens at all,
                    // because the profile load sits only in the outer else branch.
                    if (hfp.getActivity() != null) {
                        Rect rect = new Rect();
                        templateTabFragment.getView().getGlobalVisibleRect(rect);
                        // The tab must show more than 60 pixels of height on screen. For example,
                        // top 900 and bottom 940 gives 40, so the guide is skipped.
                        if (rect.bottom - rect.top > 60) {
                            View guideView = LayoutInflater.from(helper.fragment.getActivity())
                                    .inflate(R.layout.live_guide_layout, (ViewGroup) helper.fragment.getActivity().getWindow().getDecorView(), false);
                            ((ImageView) guideView.findViewById(R.id.live_guide_iv)).setImageResource(R.drawable.icon_guide_private);
                            TextView guideText = guideView.findViewById(R.id.live_guide_tv);
                            // The service charge is formatted into the string resource, so the tip
                            // quotes the price of a consultation.
                            String consultTemplate = helper.fragment.getString(R.string.live_guide_private_start, String.valueOf(info.serviceCharge));
                            SpannableString spannableString = new SpannableString(consultTemplate);
                            // The coloured, enlarged span runs from the rupee sign up to, but not
                            // including, "only with". The string resource must contain both
                            // markers for these indexes to form valid span bounds.
                            int start = consultTemplate.indexOf("₹");
                            int end = consultTemplate.indexOf("only with");
                            // Price text is drawn yellow and sized 20; the true flag makes the
                            // size density-independent.
                            spannableString.setSpan(new ForegroundColorSpan(0xFFFFCD00), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            guideText.setText(spannableString);
                            GuideView mTopGuideView = new GuideView(helper.fragment.getActivity());
                            mTopGuideView.attachToActivity(helper.fragment.getActivity());
                            mTopGuideView.addHighlight(templateTabFragment.getView(), guideView, helper.fragment.getContext().getResources().getDimensionPixelSize(R.dimen.size_5dp),
                                    GuideView.HighlightShape.FullFrame, GuideView.TipPosition.CenterTop);
                            View guideClickView = guideView.findViewById(R.id.live_guide_btn_iv);
                            // ActionClickListener with code 1 handles the tip's button and
                            // receives the overlay so it can act on it.
                            guideClickView.setOnClickListener(new ActionClickListener(1, helper, mTopGuideView));
                            mTopGuideView.show();
                            // Marked as seen only after show(), so a run that exits early can show
                            // the guide later.
                            PrefsHelper.putBoolean("isShowFirstConsultationGuide2", true);
                        }
                    }
                } else {
                    SharedProfileLoader.loadMasterProfile(helper.fragment);
                }
                break;
            }
        }
    }
}
