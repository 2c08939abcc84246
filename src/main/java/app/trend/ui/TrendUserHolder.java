package app.trend.ui;

import android.content.Context;
import android.view.View;

import app.adapter.ItemClickListener;
import app.trend.dialog.TrendActionDialog;

import moment.Moment;

/**
 * A post in a master's own post list (and on the master detail page): head, name, text, first
 * image or video cover, like and comment counts. The "more" button opens the post's action sheet
 * (comments on/off, delete) for the "source_post" list.
 */
public final class TrendUserHolder extends TrendPostHolder implements TrendActionDialog.TrendActionListener {
    /** Context of the item view. */
    public final Context context;
    /** Context of the list's host; the action sheet is shown on it. */
    public final Context hostContext;
    /** The list the holder is in ("source_post", "source_detail" ...). */
    public final String source;

    public TrendUserHolder(View itemView, String source) {
        super(itemView);
        this.context = itemView.getContext();
        this.hostContext = itemView.getContext();
        this.source = source;
    }

    @Override
    protected void bindActions(int position, Moment moment) {
        moreView.setVisibility("source_post".equals(source) ? View.VISIBLE : View.GONE);
        moreView.setOnClickListener(new ItemClickListener(this, moment, 3));
    }
}
