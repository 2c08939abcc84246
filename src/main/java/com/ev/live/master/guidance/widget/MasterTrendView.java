/*
 * A panel with three tappable entries (write, posts, comments) built from one layout. Each entry
 * reuses the same icon and text ids and is filled in the constructor. Clicks on write open
 * MasterWritePostsActivity. Clicks on posts or comments launch MasterTrendActivity with a
 * "source_extra_key" bundle that decides its starting tab, and record an analytics event.
 * unreadCount and commentCountView are public and are set by callers; this class only forwards
 * unreadCount with the posts entry.
 */
package com.ev.live.master.guidance.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.Analytics;

import bundles.BundleFactory;

import com.ev.live.R;
import com.ev.live.master.guidance.MasterTrendActivity;
import com.ev.live.master.home.MasterWritePostsActivity;

public class MasterTrendView extends FrameLayout implements View.OnClickListener{
    public int unreadCount;
    public Context context;
    public TextView commentCountView;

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
        // Because the three entries share child ids, each lookup below goes through its own entry
        // view. Searching from this would return the first match only.
        View write = findViewById(R.id.master_trend_write_layout);
        View post = findViewById(R.id.master_trend_post_layout);
        View comment = findViewById(R.id.master_trend_comment_layout);
        ImageView writeIcon = write.findViewById( R.id.master_trend_iv);
        TextView writeText = write.findViewById( R.id.master_trend_text);
        writeIcon.setImageResource(R.drawable.master_trend_write);
        writeText.setText(R.string.master_trend_write);

        ImageView postIcon = post.findViewById( R.id.master_trend_iv);
        TextView postText = post.findViewById( R.id.master_trend_text);
        postIcon.setImageResource(R.drawable.master_trend_post);
        postText.setText(R.string.master_trend_post);

        ImageView commentIcon = comment.findViewById( R.id.master_trend_iv);
        TextView commentText = comment.findViewById( R.id.master_trend_text);
        commentIcon.setImageResource(R.drawable.master_trend_comment);
        commentText.setText(R.string.master_trend_comment);
        // The count view exists only inside the comment entry. Nothing here sets its text.
        commentCountView = comment.findViewById(R.id.master_trend_comment_num);

        write.setOnClickListener(this);
        post.setOnClickListener(this);
        comment.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        Bundle extra;
        // Only the three entry views are registered with this listener, so any other id falls
        // through with no action.
        switch (v.getId()){
            case R.id.master_trend_write_layout:
                context.startActivity(new Intent(context, MasterWritePostsActivity.class));
                break;
            case R.id.master_trend_comment_layout:
                // "source_comment" is the value MasterTrendActivity checks to open on its second
                // page.
                extra = BundleFactory.create("source_extra_key",
                        "source_comment");
                MasterTrendActivity.launch(context,extra);
                Analytics.trackEvent(null, "twitter_guru_alerts", true);
                break;
            case R.id.master_trend_post_layout:
                // "source_post" does not match that check, so the activity opens on its first
                // page.
                extra = BundleFactory.create("source_extra_key",
                        "source_post");
                // The value is read at click time, so an unreadCount changed after construction is
                // still passed along.
                extra.putInt("master_unread_key",unreadCount);
                MasterTrendActivity.launch(context,extra);
                Analytics.trackEvent(null, "twitter_guru_feed", true);
                break;
        }
    }
}
