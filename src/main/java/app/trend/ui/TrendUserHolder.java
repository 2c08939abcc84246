package app.trend.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.BaseDto;
import api.model.LinkItem;

import app.adapter.ItemClickListener;
import app.list.ContentViewHolder;
import app.trend.dialog.TrendActionDialog;
import app.util2.ImageLoader;

import com.ev.live.R;

import moment.Moment;

/**
 * A post in a master's own post list (and on the master detail page): head, name, text, first
 * image or video cover, like and comment counts. The "more" button opens the post's action sheet
 * (comments on/off, delete) for the "source_post" list.
 */
public final class TrendUserHolder extends ContentViewHolder implements TrendActionDialog.TrendActionListener {
    /** Context of the item view. */
    public final Context context;
    /** Context of the list's host; the action sheet is shown on it. */
    public final Context context2;
    /** The list the holder is in ("source_post", "source_detail" ...). */
    public final String source2;

    public final ImageView headView;
    public final TextView nameView;
    public final TextView contentView;
    public final ImageView imageView;
    public final TextView likeView;
    public final TextView commentView;
    public final View moreView;

    public TrendUserHolder(View itemView, String source) {
        super(itemView);
        this.context = itemView.getContext();
        this.context2 = itemView.getContext();
        this.source2 = source;
        headView = itemView.findViewById(R.id.trend_item_head_iv);
        nameView = itemView.findViewById(R.id.trend_item_name_tv);
        contentView = itemView.findViewById(R.id.trend_item_content_tv);
        imageView = itemView.findViewById(R.id.trend_item_image_iv);
        likeView = itemView.findViewById(R.id.trend_item_like_tv);
        commentView = itemView.findViewById(R.id.trend_item_comment_tv);
        moreView = itemView.findViewById(R.id.trend_item_more_iv);
    }

    @Override
    public void bind(int position, BaseDto dto) {
        if (!(dto instanceof Moment)) {
            return;
        }
        Moment moment = (Moment) dto;
        ImageLoader.load(context, moment.masterAvatar, headView, R.drawable.user_default);
        nameView.setText(moment.masterName);
        contentView.setText(TextUtils.isEmpty(moment.title) ? moment.content : moment.title);
        // A video post shows its cover; an image post its first image.
        String cover = moment.images != null && !moment.images.isEmpty() ? ((LinkItem) moment.images.get(0)).url : null;
        imageView.setVisibility(TextUtils.isEmpty(cover) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.load(context, cover, imageView, R.drawable.user_default);
        }
        likeView.setText(String.valueOf(moment.likeNum));
        commentView.setText(String.valueOf(moment.commentNum));
        moreView.setVisibility("source_post".equals(source2) ? View.VISIBLE : View.GONE);
        moreView.setOnClickListener(new ItemClickListener(this, moment, 3));
    }
}
