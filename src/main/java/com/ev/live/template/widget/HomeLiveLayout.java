/*
 * Wraps the home live list. initView inflates the holder layout into this frame and keeps its
 * HomeLiveRecyclerView. setHomeLiveDto merges scheduled lives and playback entries from
 * ConsultHomeData into one list, with the scheduled ones first. It passes that list to the
 * recycler with the align flag off, and hides the whole layout when there is nothing to show.
 */
package com.ev.live.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ev.live.R;

import cymetec.ConsultHomeData;

import live.dto.LiveDto;

import java.util.ArrayList;

public class HomeLiveLayout extends FrameLayout {
    public HomeLiveRecyclerView recyclerView;

    public HomeLiveLayout(Context context) {
        super(context);
        initView(context);
    }

    public HomeLiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeLiveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_live_new_holder_layout, this);
        recyclerView = findViewById(R.id.home_live_recycler_view);
    }

    /**
     * Returned as a plain View. It holds whatever findViewById found during initView.
     */
    public View getHomeLiveRecyclerView() {
        return recyclerView;
    }

    public void setHomeLiveDto(ConsultHomeData instance) {
        // A null source hides the frame and leaves the recycler's previous list untouched.
        if (instance == null) {
            setVisibility(GONE);
            return;
        }
        // A fresh list on each call, so the list handed to the recycler is separate from the lists
        // held by instance.
        ArrayList<LiveDto> dtoArrayList = new ArrayList<>();
        if (instance.schedule != null
                && instance.schedule.liveInfos != null) {
            dtoArrayList.addAll(instance.schedule.liveInfos);
        }
        if (instance.playbackList != null
                && instance.playbackList.liveInfos != null) {
            for (LiveDto liveDto : instance.playbackList.liveInfos) {
                // Each playback entry gets pageNum 6 in place, which changes the objects held by
                // instance, before they are appended after the scheduled entries.
                liveDto.pageNum = 6;
            }
            dtoArrayList.addAll(instance.playbackList.liveInfos);
        }
        if (dtoArrayList.size() > 0) {
            setVisibility(VISIBLE);
            // Passing false for the align flag lets the recycler switch to a grid when there are
            // more than three items.
            recyclerView.setLiveList(dtoArrayList, false);
        } else {
            setVisibility(GONE);
        }
    }
}
