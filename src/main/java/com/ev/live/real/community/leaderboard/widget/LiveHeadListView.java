/*
 * Shows a horizontal, spaced strip of user heads. setDataList replaces the adapter's items with
 * field-by-field copies of the given users and refreshes the list. Click handling is passed
 * straight to the adapter's listener.
 */
package com.ev.live.real.community.leaderboard.widget;

import app.decoration.ItemSpacingDecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import live.ranking.LiveHeadAdapter;

import java.util.ArrayList;
import java.util.List;

import app.model3.RealUser;

import app.live.util.LogUtils;

public class LiveHeadListView extends FrameLayout {

    public RecyclerView recyclerView;
    public LiveHeadAdapter adapter;

    public LiveHeadListView(Context context) {
        this(context, null);
    }

    public LiveHeadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHeadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a BaseActivity; any other context fails this cast.
        BaseActivity activity = (BaseActivity) context;
        LayoutInflater.from(activity).inflate(R.layout.live_head_list_view, this, true);
        recyclerView = findViewById(R.id.live_head_recycler_view);
        adapter = new LiveHeadAdapter();

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.setAdapter(adapter);
    }

    public void setDataList(List<RealUser> dataList) {
        // A null list leaves the current items in place, while an empty list clears them.
        if (adapter != null && dataList != null) {
            if (adapter.items != null) {
                adapter.items.clear();
            } else {
                adapter.items = new ArrayList<>();
            }
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                RealUser source = dataList.get(i);
                // the adapter keeps its own copy of every user
                RealUser copy = new RealUser();
                // A null entry still adds a blank RealUser, so item positions match the source
                // list.
                if (source != null) {
                    // Only the fields listed here are carried over; any other RealUser field keeps
                    // the value a new instance starts with.
                    copy.id = source.id;
                    copy.tokenId = source.tokenId;
                    copy.name = source.name;
                    copy.visitorName = source.visitorName;
                    copy.visitorId = source.visitorId;
                    copy.age = source.age;
                    copy.level = source.level;
                    copy.giftSendRupee = source.giftSendRupee;
                    copy.tag = source.tag;
                    copy.createTime = source.createTime;
                    copy.hasKickRight = source.hasKickRight;
                    copy.hasTarotGift = source.hasTarotGift;
                    copy.hasVedicGift = source.hasVedicGift;
                    copy.hasMoney = source.hasMoney;
                    copy.isVip = source.isVip;
                    copy.micPrice = source.micPrice;
                    copy.micDuration = source.micDuration;
                    copy.micTimeLimit = source.micTimeLimit;
                    copy.charge = source.charge;
                    copy.sortWeight = source.sortWeight;
                    copy.callAvailable = source.callAvailable;
                }
                adapter.items.add(copy);
            }
            adapter.notifyDataSetChanged();
            // Writes the size of the source list to the log.
            LogUtils.writeLogLine("detail skill size = " + dataList.size());
        }
    }

    /**
     * The listener is stored on the adapter, which the constructor always creates, so it applies
     * to whatever items are shown.
     */
    public void setOnHeadClickListener(LiveHeadAdapter.OnHeadClickListener listener) {
        if (adapter != null) {
            adapter.listener = listener;
        }
    }
}
