/*
 * Binds a star-rating row: a StarRatingSummary is passed whole to the StarView, and any other data
 * type leaves the view unchanged.
 */
package app.detail.viewholder;

import android.view.View;

import com.ev.live.R;
import com.ev.live.ui.detail.widget.StarView;

import api.model.BaseDto;

import app.list.ContentViewHolder;

import evaluation2.StarRatingSummary;

public final class StarViewHolder extends ContentViewHolder {

    public StarView starView;

    public StarViewHolder(View view) {
        super(view);
        view.getContext();
        starView = (StarView) view.findViewById(R.id.detail_star_view);
    }

    @Override
    public final void bind(int position, BaseDto data) {
        if (data instanceof StarRatingSummary) {
            starView.setStar((StarRatingSummary) data);
        }
    }
}
