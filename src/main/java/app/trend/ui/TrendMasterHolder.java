package app.trend.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.BaseDto;
import api.model.LinkItem;

import app.home.live.MasterItemClickListener;
import app.list.ContentViewHolder;
import app.live.click.SwitchClickListener;
import app.trend.TrendAdapter;
import app.util2.ImageLoader;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

import live.ui.click.ActionClickListener;

import moment.Moment;

/**
 * A post on the home feed: the master's head and name (open the master), a follow button, the
 * text, the first image or video cover, like and comment counts, and a "more" button that opens
 * the report sheet.
 */
public final class TrendMasterHolder extends ContentViewHolder {
    /** Follow state of a master the user does not follow yet. */
    public static final int DEFAULT_STATE2 = 0;

    public final Context context3;
    public final String source;
    public final TrendAdapter adapter;

    public final ImageView headView;
    public final TextView nameView;
    public final TextView followView;
    public final TextView contentView;
    public final ImageView imageView;
    public final TextView likeView;
    public final TextView commentView;
    public final View moreView;

    public TrendMasterHolder(View itemView, String source, TrendAdapter adapter) {
        super(itemView);
        this.context3 = itemView.getContext();
        this.source = source;
        this.adapter = adapter;
        headView = itemView.findViewById(R.id.trend_item_head_iv);
        nameView = itemView.findViewById(R.id.trend_item_name_tv);
        followView = itemView.findViewById(R.id.trend_item_follow_tv);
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
        ImageLoader.load(context3, moment.masterAvatar, headView, R.drawable.user_default);
        nameView.setText(moment.masterName);
        contentView.setText(TextUtils.isEmpty(moment.title) ? moment.content : moment.title);
        String cover = moment.images != null && !moment.images.isEmpty() ? ((LinkItem) moment.images.get(0)).url : null;
        imageView.setVisibility(TextUtils.isEmpty(cover) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.load(context3, cover, imageView, R.drawable.user_default);
        }
        likeView.setText(String.valueOf(moment.likeNum));
        commentView.setText(String.valueOf(moment.commentNum));
        // The follow button shows only while the master is not followed.
        followView.setVisibility(moment.isFollowMaster == 1 ? View.GONE : View.VISIBLE);
        followView.setOnClickListener(new ActionClickListener(5, this, moment));
        MasterItemClickListener openListener = new MasterItemClickListener(this, position, moment);
        headView.setOnClickListener(openListener);
        nameView.setOnClickListener(openListener);
        moreView.setOnClickListener(new SwitchClickListener(this, moment, 3));
    }

    /** Opens the detail page of the post's master. */
    public void openMaster(Moment moment) {
        if (moment != null && !TextUtils.isEmpty(moment.masterId)) {
            MasterDetailActivity.start(context3, moment.masterId);
        }
    }
}
