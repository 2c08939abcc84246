/*
 * Home-screen card holding a horizontally scrolling ranking list and a click handler that opens
 * the post-writing screen. The constructor inflates the layout and gives the RecyclerView its
 * layout manager. The public adapter field is left unset here.
 */
package com.ev.live.master.home.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.master.home.MasterWritePostsActivity;

import adapter.RankingAdapter;

public class MasterVoiceRankingView extends FrameLayout implements View.OnClickListener {

    public Context context;
    public RecyclerView rankingRecyclerView;
    public RankingAdapter adapter;

    public MasterVoiceRankingView(Context context) {
        this(context,null);
    }

    public MasterVoiceRankingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MasterVoiceRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.master_voice_ranking_view,this);
        rankingRecyclerView = (RecyclerView) findViewById(R.id.ranking_recyclerview);
        // The manager is built vertical and then switched to horizontal, so the list scrolls
        // horizontally, in non-reversed order.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rankingRecyclerView.setLayoutManager(manager);
    }

    /**
     * Reacts only to the master_trend_write_layout id; clicks from any other id are ignored.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if(id == R.id.master_trend_write_layout){
            context.startActivity(new Intent(context, MasterWritePostsActivity.class));
        }
    }
}
