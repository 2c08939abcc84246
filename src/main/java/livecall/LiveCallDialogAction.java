package livecall;

import app.language.Language;
import app.reportorder.VideoReportCreateFragment;

import com.ev.live.master.home.widget.MasterLabelTagFlowLayout;

import java.util.ArrayList;

/**
 * Language tag taps of the video report form (kind 2): the tapped language becomes the only
 * checked tag and the language sent with the order.
 */
public final class LiveCallDialogAction implements MasterLabelTagFlowLayout.OnTagClickListener {
    public final VideoReportCreateFragment fragment;
    public final ArrayList<Language> languages;

    public LiveCallDialogAction(int kind, VideoReportCreateFragment fragment, ArrayList<Language> languages) {
        this.fragment = fragment;
        this.languages = languages;
    }

    @Override
    public final void onTagClick(int position) {
        if (position < languages.size()) {
            fragment.language = languages.get(position).name;
            MasterLabelTagFlowLayout layout = fragment.languageLayout;
            layout.checkedPositions.clear();
            layout.checkedPositions.add(position);
            layout.onChanged();
        }
    }
}
