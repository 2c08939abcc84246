/*
 * Lays out live cards in one of several shapes and logs exposure analytics. setLiveList picks a
 * layout manager from the list size and its flags: a horizontal line when showHorizontal is set, a
 * paging two-row grid for exactly four items, a three-row grid for five or more, or a vertical
 * list otherwise. It records the choice in spanMode and in the spacing decoration, logs exposure
 * for the cards first shown, and then fills the adapter. In the grid modes, the scroll listener
 * calls reportGridScroll when scrolling stops. That method logs swipe and exposure events by
 * comparing against lastFirstVisiblePosition.
 */
package com.ev.live.template.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.adapter2.LiveListAdapter;
import app.ui.ListItemDecoration;
import analytics.Analytics;
import live.dto.LiveDto;

import java.util.List;

public class HomeLiveRecyclerView extends RecyclerView {
    public LiveListAdapter liveAdapter;
    public LinearLayoutManager linearHorizontalManager, linearVerticalManager;
    public GridLayoutManager gridTwoManager, gridThreeManager;
    public ListItemDecoration spacingDecoration;
    //grid layout support swipe mode
    public PagerSnapHelper snapHelper;

    public HomeLiveRecyclerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeLiveRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeLiveRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All four layout managers and the snap helper are built once here, and setLiveList swaps them
     * in later, so changing modes allocates no new managers.
     */
    public final void initView(Context context) {
        linearHorizontalManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        linearVerticalManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        gridTwoManager = new GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false);
        gridThreeManager = new GridLayoutManager(context, 3, LinearLayoutManager.HORIZONTAL, false);
        spacingDecoration = new ListItemDecoration();
        snapHelper = new PagerSnapHelper();
        addItemDecoration(spacingDecoration);

        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // In the vertical list mode (spanMode 1) nothing is logged on scroll.
                    if (spanMode == 2) {
                        reportGridScroll(HomeLiveRecyclerView.this, gridTwoManager);
                    } else if (spanMode == 3) {
                        reportGridScroll(HomeLiveRecyclerView.this, gridThreeManager);
                    }
                }
            }
        });

    }

    /**
     * 1 means the vertical list, and 2 and 3 are the grid row counts. setLiveList writes this
     * value and the scroll listener reads it.
     */
    public int spanMode = 1;
    /**
     * record last first visible item
     */
    public int lastFirstVisiblePosition = 0;

    public static void reportGridScroll(HomeLiveRecyclerView view, GridLayoutManager layoutManager) {
        int firstVis = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int lastVis = -1;
        // If no view is attached at that position, lastVis stays -1 and reportExposure logs
        // nothing.
        View lastView = layoutManager.findViewByPosition(last);
        if (lastView != null) {
            lastVis = layoutManager.getPosition(lastView);
        }
        //if scroll to left record
        if (view.lastFirstVisiblePosition < firstVis) {
            Analytics.logEvent(null, "m_live_swipe");
        }
        //first visible item changed
        if (view.lastFirstVisiblePosition != firstVis) {
            view.reportExposure(firstVis, lastVis);
        }
        // Stored after both checks, so the next idle state compares against this stop.
        view.lastFirstVisiblePosition = firstVis;
    }

    /**
     * Called after spanMode has already been updated, so scrollMode holds the previous mode. A new
     * adapter is made only when the mode changed or none exists, and its flag is true only for the
     * vertical list.
     */
    private void setLiveNewAdapter(int scrollMode) {
        if (scrollMode != spanMode || liveAdapter == null) {
            liveAdapter = null;
            if (spanMode == 1) {
                liveAdapter = new LiveListAdapter(true);
            } else {
                liveAdapter = new LiveListAdapter(false);
            }
            setAdapter(liveAdapter);
        }
    }

    public final void reportExposure(int firstVisible, int lastVisible) {
        // The size check guards only the upper bound, and the next check filters out negative
        // bounds such as -1. For the range 0 to 2 it logs three events, one per position, each
        // with room, master id and index.
        if (liveList != null && liveList.size() > lastVisible) {
            if (firstVisible >= 0 && lastVisible >= 0) {
                for (int firstItem = firstVisible; firstItem <= lastVisible; firstItem++) {
                    LiveDto liveDto = liveList.get(firstItem);
                    Bundle bundle = new Bundle();
                    bundle.putString("session_id", liveDto.liveRoom);
                    bundle.putString("master_id", liveDto.masterId);
                    bundle.putInt("position", firstItem);
                    Analytics.logEvent(bundle, "main_live_card_exp");
                }
            }
        }
    }

    public List<LiveDto> liveList;

    /**
     * showHorizontal defaults to false, so the layout is chosen by list size.
     */
    public void setLiveList(List<LiveDto> liveDtos, boolean aligeListMode) {
        setLiveList(liveDtos, aligeListMode, false);
    }

    public void setLiveList(List<LiveDto> liveDtos, boolean aligeListMode, boolean showHorizontal) {
        if (liveDtos == null) {
            return;
        }
        liveList = liveDtos;
        // Horizontal mode always makes a new adapter and fixes the decoration span at 4. It leaves
        // spanMode and the snap helper as they were.
        if (showHorizontal) {
            liveAdapter = new LiveListAdapter();
            this.setLayoutManager(linearHorizontalManager);
            if (spacingDecoration != null) {
                spacingDecoration.spanCount = 4;
                spacingDecoration.itemCount = liveDtos.size();
            }
            setAdapter(liveAdapter);
        } else {
            // The previous mode, compared later to decide whether the adapter must be replaced.
            int scrollMode = spanMode;
            // Example: 4 items without align mode give spanMode 2, and 6 give spanMode 3. Three or
            // fewer items, or any count with aligeListMode true, fall to the vertical list.
            if (liveDtos.size() > 3 && !aligeListMode) {
                if (liveDtos.size() <= 4) {
                    spanMode = 2;
                    this.setLayoutManager(gridTwoManager);
                    //snapHelper swipe mode for grid mode
                    snapHelper.attachToRecyclerView(this);
                    //first is two items
                    reportExposure(0, 1);
                } else {
                    //first is three items
                    spanMode = 3;
                    this.setLayoutManager(gridThreeManager);
                    //snapHelper swipe mode for grid mode
                    snapHelper.attachToRecyclerView(this);
                    reportExposure(0, 2);
                }
            } else {
                spanMode = 1;
                this.setLayoutManager(linearVerticalManager);
                // Detaching the snap helper stops page snapping left over from a grid mode.
                snapHelper.attachToRecyclerView(null);
                //first is normal list mode
                reportExposure(0, liveDtos.size() - 1);
            }
            //set span spacing
            if (spacingDecoration != null) {
                // The decoration gets the same span and item count, so its spacing matches the
                // chosen layout.
                spacingDecoration.spanCount = spanMode;
                spacingDecoration.itemCount = liveDtos.size();
            }
            //adapter for special mode
            setLiveNewAdapter(scrollMode);
        }
        //update
        liveAdapter.items.clear();
        // Items are copied into whichever adapter is now attached, while liveList keeps the
        // caller's list for exposure lookups.
        liveAdapter.items.addAll(liveDtos);
        liveAdapter.notifyDataSetChanged();
    }
}
