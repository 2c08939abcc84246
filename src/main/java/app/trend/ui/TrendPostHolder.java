package app.trend.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.BaseDto;
import api.model.LinkItem;

import app.list.ContentViewHolder;
import app.util2.ImageLoader;

import com.ev.live.R;

import moment.Moment;

/**
 * A post row of the trend item layouts: the master's head and name, the text, the first image or
 * video cover, like and comment counts, and a "more" button. Subclasses bind the row's clicks.
 */
public abstract class TrendPostHolder extends ContentViewHolder {
    public final ImageView headView;
    public final TextView nameView;
    public final TextView contentView;
    public final ImageView imageView;
    public final TextView likeView;
    public final TextView commentView;
    public final View moreView;

    public TrendPostHolder(View itemView) {
        super(itemView);
        headView = itemView.findViewById(R.id.trend_item_head_iv);
        nameView = itemView.findViewById(R.id.trend_item_name_tv);
        contentView = itemView.findViewById(R.id.trend_item_content_tv);
        imageView = itemView.findViewById(R.id.trend_item_image_iv);
        likeView = itemView.findViewById(R.id.trend_item_like_tv);
        commentView = itemView.findViewById(R.id.trend_item_comment_tv);
        moreView = itemView.findViewById(R.id.trend_item_more_iv);
    }

    @Override
    public final void bind(int position, BaseDto dto) {
        if (!(dto instanceof Moment)) {
            return;
        }
        Moment moment = (Moment) dto;
        ImageLoader.load(itemView.getContext(), moment.masterAvatar, headView, R.drawable.user_default);
        nameView.setText(moment.masterName);
        contentView.setText(TextUtils.isEmpty(moment.title) ? moment.content : moment.title);
        // A video post shows its cover; an image post its first image.
        String cover = moment.images != null && !moment.images.isEmpty() ? ((LinkItem) moment.images.get(0)).url : null;
        imageView.setVisibility(TextUtils.isEmpty(cover) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.load(itemView.getContext(), cover, imageView, R.drawable.user_default);
        }
        likeView.setText(String.valueOf(moment.likeNum));
        commentView.setText(String.valueOf(moment.commentNum));
        bindActions(position, moment);
    }

    /** Binds the row's buttons for the post at position. */
    protected abstract void bindActions(int position, Moment moment);
}
