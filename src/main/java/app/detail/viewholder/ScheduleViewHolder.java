/*
 * Shows one day range of a schedule: header texts, a divider line and a two-column grid of
 * entries. The grid, its layout manager and its ScheduleDayAdapter are set up once in the
 * constructor. bind copies a TimeRange's texts into the header views and replaces the adapter's
 * items with the range's list.
 */
package app.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;
import api.model.TimeRange;

import app.list.ContentViewHolder;

import com.ev.live.R;

import java.util.ArrayList;

import ui.adapter2.ScheduleDayAdapter;

public final class ScheduleViewHolder extends ContentViewHolder {
    public GridLayoutManager layoutManager;
    public TextView lineText;
    public ScheduleDayAdapter scheduleAdapter;
    public RecyclerView dayList;
    public TextView weekText;
    public TextView dayText;
    public TextView weekDetailText;

    public ScheduleViewHolder(View view) {
        super(view);
        // Day entries are laid out in two columns.
        layoutManager = new GridLayoutManager(view.getContext(), 2);
        lineText = (TextView) view.findViewById(R.id.schedule_line_tv);
        weekText = (TextView) view.findViewById(R.id.schedule_week_tv);
        dayText = (TextView) view.findViewById(R.id.schedule_day_tv);
        weekDetailText = (TextView) view.findViewById(R.id.schedule_week_detail_tv);
        dayList = (RecyclerView) view.findViewById(R.id.schedule_day_rv);
        // Nested scrolling is off so the inner grid does not scroll on its own inside the outer
        // list.
        dayList.setNestedScrollingEnabled(false);
        dayList.setLayoutManager(layoutManager);
        scheduleAdapter = new ScheduleDayAdapter();
        // One adapter per holder, reused across binds; bind only swaps its contents.
        dayList.setAdapter(scheduleAdapter);
    }

    @Override
    public final void bind(int position, BaseDto data) {
        TimeRange timeRange;
        if (data instanceof TimeRange) {
            timeRange = (TimeRange) data;
        } else { return; }
        // The divider line is hidden for a selected range and shown otherwise.
        lineText.setVisibility(timeRange.selected?View.GONE:View.VISIBLE);
        weekDetailText.setText(timeRange.tag);
        weekText.setText(timeRange.note);
        dayText.setText(timeRange.subtitle);
        if (scheduleAdapter != null) {
            ArrayList list = timeRange.items;
            // The adapter's list is cleared and refilled in place, then notifyDataSetChanged
            // redraws every cell for the new range.
            scheduleAdapter.items.clear();
            scheduleAdapter.items.addAll(list);
            scheduleAdapter.notifyDataSetChanged();
        }
    }
}
