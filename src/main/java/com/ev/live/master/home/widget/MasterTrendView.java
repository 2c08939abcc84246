/*
 * Builds a row of three tappable tiles (write, post, comment) from one inflated layout and routes
 * each tap to a screen. The constructor fills each tile's shared icon and label ids, keeps the
 * comment tile's count view for callers to update, and registers this view as the click listener
 * for all three tiles. onClick then starts the matching activity and passes the post screen the
 * unreadCount value that callers set beforehand.
 */
package com.ev.live.master.home.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.master.home.MasterWritePostsActivity;
import com.ev.live.ui.trend.activity.MasterTrendActivity;

import analytics.Analytics;

public class MasterTrendView extends FrameLayout implements View.OnClickListener {

    /**
     * Count badge inside the comment tile only; this class never writes to it, so its text is left
     * to outside code.
     */
    public TextView commentCountView;
    /**
     * Sent to the post screen on each tap under master_unread_key; it stays 0 unless outside code
     * assigns it before the click.
     */
    public int unreadCount;
    public Context context;

    public MasterTrendView(Context context) {
        this(context, null);
    }

    public MasterTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MasterTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.master_trend_view, this);
        View trend_write = findViewById(R.id.master_trend_write_layout);
        View trend_post = findViewById(R.id.master_trend_post_layout);
        View trend_comment = findViewById(R.id.master_trend_comment_layout);
        // The three tiles reuse the same child ids, so each lookup is scoped to its own tile
        // container; a lookup on this view would return the first tile's children every time.
        ImageView trend_write_iv = trend_write.findViewById(R.id.master_trend_iv);
        TextView trend_write_tv = trend_write.findViewById(R.id.master_trend_text);
        trend_write_iv.setImageResource(R.drawable.master_trend_write);
        trend_write_tv.setText(R.string.master_trend_write);

        ImageView trend_post_iv = trend_post.findViewById(R.id.master_trend_iv);
        TextView trend_post_tv = trend_post.findViewById(R.id.master_trend_text);
        trend_post_iv.setImageResource(R.drawable.master_trend_post);
        trend_post_tv.setText(R.string.master_trend_post);

        ImageView trend_comment_iv = trend_comment.findViewById(R.id.master_trend_iv);
        TextView trend_comment_tv = trend_comment.findViewById(R.id.master_trend_text);
        trend_comment_iv.setImageResource(R.drawable.master_trend_comment);
        trend_comment_tv.setText(R.string.master_trend_comment);

        commentCountView = trend_comment.findViewById(R.id.master_trend_comment_num);

        // All three tiles share this listener, so onClick tells them apart by the container id.
        trend_write.setOnClickListener(this);
        trend_post.setOnClickListener(this);
        trend_comment.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.master_trend_write_layout:
                MasterWritePostsActivity.start(context, null);
                break;

            case R.id.master_trend_post_layout:
                Bundle post_bundle = new Bundle();
                post_bundle.putString("source_extra_key", "source_post");
                post_bundle.putInt("master_unread_key", unreadCount);
                MasterTrendActivity.start(context, post_bundle);

                Analytics.trackEvent("twitter_guru_feed", null, true);

                break;
            case R.id.master_trend_comment_layout:
                Bundle comment_bundle = new Bundle();
                comment_bundle.putString("source_extra_key", "source_comment");

                MasterTrendActivity.start(context, comment_bundle);

                Analytics.trackEvent("twitter_guru_alerts", null,true);

                break;
        }
    }
}
