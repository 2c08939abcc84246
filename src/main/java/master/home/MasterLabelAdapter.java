/*
 * Creates one label view per LabelOption for the MasterLabelView's flow layout. The text is the
 * option followed by its count, and the grade picks the text color and a left icon.
 */
package master.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import api.model.LabelOption;

import app.ui.dialogs.BaseSelectableAdapter;

import com.ev.live.R;
import com.ev.live.master.home.widget.MasterLabelView;

import java.util.ArrayList;

/**
 * 大师标签列表的 adapter
 *
 */

public final class MasterLabelAdapter extends BaseSelectableAdapter<LabelOption> {


    public final MasterLabelView labelView;

    public MasterLabelAdapter(MasterLabelView labelView, ArrayList<LabelOption> options) {
        super(options);
        this.labelView = labelView;
    }


    @Override
    public View createView(Object object) {

        LabelOption option = (LabelOption) object;

        // Inflated against flowLayout so the parent's layout params apply; with attachToRoot set
        // to false, the view is returned unattached.
        View view = labelView.inflater.inflate(R.layout.master_label_item, labelView.flowLayout, false);

        TextView textView = view.findViewById(R.id.label_tv);


        // For example, options "Kind" with labelCount 3 shows "Kind +3".
        textView.setText(option.options + " +" + option.labelCount);

        // Grades other than 1 and 2 keep the layout's default color and get no icon.
        switch (option.gradeId) {

            case 1:
                textView.setTextColor(0xFFFF47A8);
                final Drawable smile = labelView.getResources().getDrawable(R.drawable.master_label_unsmile);
                // The drawable goes on the left at its intrinsic size.
                textView.setCompoundDrawablesWithIntrinsicBounds(smile, null, null,
                        null);
                break;
            case 2:
                textView.setTextColor(0xFF12BF43);
                final Drawable unSmile = labelView.getResources().getDrawable(R.drawable.master_label_nosmile);
                textView.setCompoundDrawablesWithIntrinsicBounds(unSmile, null, null,
                        null);
                break;

        }

        return view;
    }
}
