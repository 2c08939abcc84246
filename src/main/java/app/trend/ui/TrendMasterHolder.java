package app.trend.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.home.live.MasterItemClickListener;
import app.live.click.SwitchClickListener;
import app.trend.TrendAdapter;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.trend.activity.ShowPostActivity;

import live.ui.click.ActionClickListener;

import moment.Moment;

/**
 * A post on the home feed: the master's head and name (open the master), a follow button, the
 * text, the first image or video cover, like and comment counts, and a "more" button that opens
 * the report sheet. A tap on the row opens the post.
 */
public final class TrendMasterHolder extends TrendPostHolder {
    /** Follow state of a master the user does not follow yet. */
    public static final int UNFOLLOWED_STATE = 0;

    public final Context context;
    public final TrendAdapter adapter;

    public final TextView followView;

    public TrendMasterHolder(View itemView, String source, TrendAdapter adapter) {
        super(itemView);
        this.context = itemView.getContext();
        this.adapter = adapter;
        followView = itemView.findViewById(R.id.trend_item_follow_tv);
    }

    @Override
    protected void bindActions(int position, Moment moment) {
        // The follow button shows only while the master is not followed.
        followView.setVisibility(moment.isFollowMaster == 1 ? View.GONE : View.VISIBLE);
        followView.setOnClickListener(new ActionClickListener(5, this, moment));
        MasterItemClickListener openListener = new MasterItemClickListener(this, position, moment);
        headView.setOnClickListener(openListener);
        nameView.setOnClickListener(openListener);
        moreView.setOnClickListener(new SwitchClickListener(this, moment, 3));
        // The row opens the post, as the post rows' comment button and video cover do.
        itemView.setOnClickListener(v -> ShowPostActivity.launch(context, moment, false));
    }

    /** Opens the detail page of the post's master. */
    public void openMaster(Moment moment) {
        if (moment != null && !TextUtils.isEmpty(moment.masterId)) {
            MasterDetailActivity.start(context, moment.masterId);
        }
    }
}
