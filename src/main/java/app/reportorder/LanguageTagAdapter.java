/*
 * Builds one tag view per language for the create fragment's language flow layout, while
 * BaseSelectableAdapter keeps the set of selected positions.
 */
package app.reportorder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui.dialogs.BaseSelectableAdapter;

import com.ev.live.R;

import java.util.ArrayList;

import app.language.Language;

public final class LanguageTagAdapter extends BaseSelectableAdapter<Language> {
    public final VideoReportCreateFragment fragment;

    public LanguageTagAdapter(VideoReportCreateFragment fragment, ArrayList<Language> languages) {
        super(languages);
        this.fragment = fragment;
    }

    @Override
    public final View createView(Object language) {
        Language item = (Language) language;
        VideoReportCreateFragment fragment = this.fragment;
        // Inflates against languageLayout with attachToRoot false, so the view gets the flow
        // layout's layout params without being attached here. It needs the fragment's rootView and
        // languageLayout, which onCreateView binds.
        View view = LayoutInflater.from(fragment.rootView.getContext()).inflate(R.layout.video_report_language_item_layout, fragment.languageLayout, false);
        TextView textView = (TextView) view.findViewById(R.id.video_report_language_item_tv);
        String name = item.name;
        textView.setText(name);
        return view;
    }
}
