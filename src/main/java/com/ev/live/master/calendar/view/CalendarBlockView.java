/*
 * Shows a scrollable grid of calendar cells that is filled from outside. The constructor inflates
 * the layout, sets up a horizontal 24-span grid with spacing on the RecyclerView, and attaches a
 * CalendarAdapter. setBlockData then replaces the adapter's data and week and redraws, so it
 * depends on the adapter made in the constructor.
 */
package com.ev.live.master.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import app.live.util.LogUtils;

import ui.calendar.CalendarAdapter;

import app.schedule.WeekHourList;

import app.decoration.ItemSpacingDecoration;

public class CalendarBlockView extends FrameLayout{

    public Context context;
    public CalendarAdapter adapter;

    public CalendarBlockView(Context context) {
        this(context, null);
    }

    public CalendarBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LogUtils.writeLogLine("calendar, block adapter init view ---");
        LayoutInflater.from(context).inflate(R.layout.calendar_block_view, this);

        RecyclerView recyclerView = findViewById(R.id.calendar_block_recycler_view);
        recyclerView.setHorizontalFadingEdgeEnabled(false);
        // In a HORIZONTAL grid the 24 spans are rows, so items fill a column top to bottom before
        // moving right; item n lands in row n % 24, column n / 24, for example item 30 is row 6 of
        // column 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 24, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        adapter = new CalendarAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void setBlockData(WeekHourList data, int week){
        adapter.calendarData = data;
        adapter.week = week;
        // Both fields are swapped outright with no per-item change events, so a full rebind is
        // needed or visible cells keep showing the previous week.
        adapter.notifyDataSetChanged();
    }
}
