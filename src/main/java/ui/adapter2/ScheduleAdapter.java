/*
 * Lists a schedule as one row per TimeRange, and each row holds a nested ScheduleDayAdapter list
 * of that range's child TimeRanges. onBindViewHolder delegates to the holder's bindPosition, which
 * fills three texts and copies the child items into the nested adapter. onCreateViewHolder stores
 * a new two-column GridLayoutManager in a field just before it constructs the holder. The holder's
 * constructor reads that field, so this order must be kept.
 */
package ui.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.TimeRange;

import app.list.PositionViewHolder;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterScheduleActivity;

import java.util.ArrayList;

public final class ScheduleAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public GridLayoutManager layoutManager;
    /**
     * Week rows read from this list. Each entry's own items list feeds the nested day list.
     */
    public ArrayList<TimeRange> items = new ArrayList<>();

    public ScheduleAdapter(MasterScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PositionViewHolder positionViewHolder = (PositionViewHolder) viewHolder;
        // A null list or a position past the end leaves the row unbound.
        if (this.items != null && this.items.size() > i) {
            positionViewHolder.bindPosition(i);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        // Two spans, orientation 1 (vertical) and no reversal. A fresh manager is needed for every
        // holder because a LayoutManager can be attached to only one RecyclerView at a time.
        this.layoutManager = new GridLayoutManager(context, 2, 1, false);
        return new ScheduleWeekViewHolder(LayoutInflater.from(context).inflate(R.layout.master_detail_schedule_item, viewGroup, false));
    }

    public final class ScheduleWeekViewHolder extends PositionViewHolder {
        public TextView lineText;
        public TextView weekText;
        public TextView dayText;
        public TextView weekDetailText;
        public RecyclerView dayList;
        public ScheduleDayAdapter dayAdapter;

        public ScheduleWeekViewHolder(View view) {

            super(view);
            this.lineText = (TextView) view.findViewById(R.id.schedule_line_rv);
            this.weekText = (TextView) view.findViewById(R.id.schedule_week_tv);
            this.dayText = (TextView) view.findViewById(R.id.schedule_day_tv);
            this.weekDetailText = (TextView) view.findViewById(R.id.schedule_week_detail_tv);
            this.dayList = (RecyclerView) view.findViewById(R.id.schedule_day_rv);
            // Turning off nested scrolling stops the inner grid from scrolling on its own inside
            // the outer list.
            this.dayList.setNestedScrollingEnabled(false);
            // Reads the manager that onCreateViewHolder assigned just before this constructor ran.
            this.dayList.setLayoutManager(layoutManager);
            this.dayAdapter = new ScheduleDayAdapter();
            this.dayList.setAdapter(this.dayAdapter);
        }


        @Override
        public final void bindPosition(int position) {
            TimeRange timeRange = ScheduleAdapter.this.items.get(position);
            // Only the last item shows the separator line
            if (position == ScheduleAdapter.this.items.size() - 1) {
                this.lineText.setVisibility(View.VISIBLE);
            } else {
                // Visibility is reset in both branches because a recycled holder may have shown
                // the line for an earlier position.
                this.lineText.setVisibility(View.GONE);
            }
            // A null entry skips all text and day updates.
            if (timeRange != null) {
                this.weekDetailText.setText(timeRange.tag);
                this.weekText.setText(timeRange.note);
                this.dayText.setText(timeRange.subtitle);
                ScheduleDayAdapter dayAdapter = this.dayAdapter;
                if (dayAdapter != null) {
                    ArrayList dayItems = timeRange.items;
                    // Clearing and refilling keeps the nested adapter's own list object, which its
                    // holders read by position. timeRange.items must not be null, because addAll
                    // throws on null.
                    dayAdapter.items.clear();
                    dayAdapter.items.addAll(dayItems);
                    // The whole nested grid is redrawn, since its contents are replaced wholesale.
                    dayAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
