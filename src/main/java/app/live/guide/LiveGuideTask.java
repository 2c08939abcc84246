/*
 * Shows the live-room guide over the home live list when the list is present, the guide has not
 * been seen and the helper allows one. The tip quotes the voice mic charge, and its button goes to
 * LiveGuideClickListener. When those conditions fail, the task posts the next guide for an
 * activity with a positive service charge, or else loads the master profile. That is the same
 * choice the click listener makes after dismissal.
 */
package app.live.guide;

import app.util2.PrefsHelper;
import app.util5.SharedProfileLoader;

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

import com.ev.live.R;
import com.ev.live.template.helper.LiveGuideHelper;
import com.ev.live.widget.GuideView;

public final class LiveGuideTask implements Runnable {

    public final LiveGuideHelper helper;
    public final boolean forced;
    public final ActivityInfo guideInfo;

    public LiveGuideTask(LiveGuideHelper helper, boolean forced, ActivityInfo guideInfo) {
        super();
        this.helper = helper;
        this.forced = forced;
        this.guideInfo = guideInfo;
    }

    @Override
    public final void run() {
        final LiveGuideHelper helper = this.helper;
        boolean forced = this.forced;
        final ActivityInfo info = this.guideInfo;
        boolean isShow = PrefsHelper.getBoolean("isShowLiveGuide2");

        // Every check must pass. Once the preference is set, this branch is skipped on later runs
        // and the task falls through to the else branches.
        if (helper.fragment.liveLayout != null && helper.fragment.liveLayout.getHomeLiveRecyclerView() != null && !isShow && helper.canShowGuide(forced, info)) {
            View v = helper.fragment.liveLayout.getHomeLiveRecyclerView();
            // With no activity the task ends here without reaching the else branches, so neither
            // the next guide nor the profile load happens.
            if (helper.fragment.getActivity() != null) {
                View guideView = LayoutInflater.from(helper.fragment.getActivity())
                        .inflate(R.layout.live_guide_layout, (ViewGroup) helper.fragment.getActivity().getWindow().getDecorView(), false);
                TextView guideText = guideView.findViewById(R.id.live_guide_tv);
                // Quotes voicemicCharge, whereas the consultation guide quotes serviceCharge.
                String liveGuide = helper.fragment.getString(R.string.live_guide_live_start, String.valueOf(info.voicemicCharge));
                SpannableString spannableString = new SpannableString(liveGuide);
                // The highlighted span runs from the rupee sign up to "to find"; the resource text
                // must contain both for the span bounds to be valid.
                int start = liveGuide.indexOf("₹");
                int end = liveGuide.indexOf("to find");
                spannableString.setSpan(new ForegroundColorSpan(0xFFFFCD00), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                guideText.setText(spannableString);
                ((ImageView) guideView.findViewById(R.id.live_guide_iv)).setImageResource(R.drawable.icon_guide_live);
                GuideView mLiveGuideView = new GuideView(helper.fragment.getActivity());
                mLiveGuideView.attachToActivity(helper.fragment.getActivity());
                // The list is outlined with a Frame highlight padded by 15dp, with the tip centred
                // above it.
                mLiveGuideView.addHighlight(v, guideView, helper.fragment.getContext().getResources().getDimensionPixelSize(R.dimen.size_15dp),
                        GuideView.HighlightShape.Frame, GuideView.TipPosition.CenterTop);
                View guideClickView1 = guideView.findViewById(R.id.live_guide_btn_iv);
                guideClickView1.setOnClickListener(new LiveGuideClickListener(info, helper, mLiveGuideView, forced));
                mLiveGuideView.show();
                // The flag and the preference are set only after show(), so both record a guide
                // actually displayed.
                helper.guideShown = true;
                PrefsHelper.putBoolean("isShowLiveGuide2", true);
            }
        } else if (null != info && info.serviceCharge > 0) {
            helper.postGuide(forced, 0, info);
        } else {
            SharedProfileLoader.loadMasterProfile(helper.fragment);
        }
    }
}
