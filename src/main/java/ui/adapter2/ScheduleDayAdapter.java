/*
 * Shows TimeRange entries as single text rows, each displaying the entry's title. ScheduleAdapter
 * uses it as the nested grid in each of its rows, replacing items from outside and then notifying.
 * onBindViewHolder passes only the position, and the holder reads the entry back from this
 * adapter's list. This adapter sets no layout manager of its own; the hosting row does that.
 */
package ui.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.TimeRange;

import app.list.PositionViewHolder;

import com.ev.live.R;

import java.util.ArrayList;

public final class ScheduleDayAdapter extends RecyclerView.Adapter {
    /**
     * Refilled in place by the week row holder. Holders read it by position at bind time.
     */
    public ArrayList<TimeRange> items = new ArrayList<>();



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
        // The row layout is inflated against the nested RecyclerView and is not attached, because
        // RecyclerView adds rows itself.
        return new ScheduleDayViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.master_detail_schedule_day_item, viewGroup, false));
    }

    public final class ScheduleDayViewHolder extends PositionViewHolder {
        public TextView timeText;

        public ScheduleDayViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.schedule_time_tv);
        }

        @Override
        public final void bindPosition(int position) {
            TimeRange timeRange = ScheduleDayAdapter.this.items.get(position);
            // Null entries are skipped, and only the title field is shown.
            if (timeRange != null) {
                timeText.setText(timeRange.title);
            }
        }


    }
}
