/*
 * Shows a section title in one of two modes, fixed by which constructor is used. Mode 0 shows an
 * Evaluation's text and, for score 7, logs an analytics view event. Mode 1 shows a QuestionGroup's
 * title. Data of any other type leaves the text unchanged.
 */
package app.detail.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import api.model.BaseDto;

import app.consult2.QuestionGroup;
import app.list.ContentViewHolder;

import analytics.Analytics;

import bundles.BundleFactory;

import com.ev.live.R;

import evaluation2.Evaluation;

public final class TitleViewHolder extends ContentViewHolder {

    public TextView titleText;

    // 0: detail section title, 1: message item title
    public final int viewType;

    /**
     * Fixes viewType to 0 and uses the detail title view id.
     */
    public TitleViewHolder(View view) {
        super(view);
        viewType = 0;
        view.getContext();
        titleText = (TextView) view.findViewById(R.id.detail_title_tv);
    }


    @Override
    public final void bind(int position, BaseDto data) {
        switch (viewType) {
            case 0:
                if (data instanceof Evaluation) {
                    Evaluation evaluation = (Evaluation) data;
                    titleText.setText(evaluation.text);

                    // For score 7, the display is logged as a content tab page view. The master id
                    // comes from the time field and the name from nickname, with category 0.
                    if (evaluation.score == 7) {
                        Bundle bundle = BundleFactory.createBundle("from", "detail");
                        bundle.putString("master_id", evaluation.time);
                        bundle.putString("master_name", evaluation.nickname);
                        bundle.putString("category_id", "0");
                        Analytics.trackEvent(bundle, "content_tab_u_pv");
                    }
                }
                break;
            default:
                if (data instanceof QuestionGroup) {
                    QuestionGroup group = (QuestionGroup) data;
                    titleText.setText(group.title);
                }
                break;
        }
    }

    /**
     * The type argument is not read. This constructor always sets viewType 1 and looks up the
     * message title view instead.
     */
    public TitleViewHolder(View view, int type) {
        super(view);
        viewType = 1;
        titleText = (TextView) view.findViewById(R.id.item_msg_l);
    }
}
