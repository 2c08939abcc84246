/*
 * Holds the see-all text of a detail section. bind gives it a listener that opens a master screen
 * chosen by the Evaluation's type4.
 */
package app.detail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import api.model.BaseDto;

import app.list.ContentViewHolder;

import com.ev.live.R;

import evaluation2.Evaluation;

public final class SeeAllViewHolder extends ContentViewHolder {
    public Context context;

    public TextView seeAllText;

    public SeeAllViewHolder(View view) {
        super(view);
        context = view.getContext();
        seeAllText = (TextView) view.findViewById(R.id.detail_see_all_tv);
    }

    @Override
    public final void bind(int position, BaseDto data) {
        if (data instanceof Evaluation) {
            final Evaluation item = (Evaluation) data;
            // Set on each bind so a recycled holder navigates for its current item.
            seeAllText.setOnClickListener(new MasterNavigationClickListener(this, item));
        }
    }

}
