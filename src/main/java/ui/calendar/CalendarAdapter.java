/*
 * Lays out one week of hour slots from calendarData.hours as CalendarItemView blocks in a
 * RecyclerView. Each bound block gets an HourSlotClickListener, which changes a slot's state and
 * calls updateSlot. updateSlot writes the slot back into the list and publishes the list through
 * the CallViewModel shared with the hosting activity. It also sets a flag to whether the list now
 * differs from a saved baseline. The owner must fill calendarData and week before binding.
 */
package ui.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import live.call.viewmodel.CallViewModel;

import com.ev.live.R;
import com.ev.live.master.calendar.BrideDorActivity;
import com.ev.live.master.calendar.view.CalendarItemView;

import java.util.List;

import app.list.PositionViewHolder;
import app.live.util.LogUtils;
import app.schedule.HourItem;
import app.schedule.WeekHourList;
import app.util2.BackgroundExecutor;
import app.util2.ScreenUtils;

public final class CalendarAdapter extends RecyclerView.Adapter {

    // 当前行显示是否是可选择项
    private static final int IS_ITEM = 1;

    /**
     * A null object or a null hours list shows as an empty grid, since getItemCount returns 0;
     * binding assumes both are set.
     */
    public WeekHourList calendarData;
    public Context context;
    public CallViewModel viewModel;

    /**
     * Read only by updateSlot, to choose which view model fields it writes.
     */
    public int week;

    public CalendarAdapter(Context context) {
        this.context = context;
        // The context must be a BrideDorActivity or this cast throws. The view model is
        // scoped to that activity, so it is shared with the activity.
        viewModel = new ViewModelProvider((BrideDorActivity) context).get(CallViewModel.class);
    }

    @Override
    public int getItemCount() {
        if (calendarData == null || calendarData.hours == null) {
            return 0;
        }
        return calendarData.hours.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 12 * 12 = 144, so positions 0 to 143 get type 1 (IS_ITEM) and position 144 onward gets
        // type 2, which onCreateViewHolder sizes differently.
        if (position >= 12 * 12) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PositionViewHolder holder = (PositionViewHolder) viewHolder;

        // Positions past the list's end are not bound, so such a view keeps whatever it showed
        // before.
        if (position < calendarData.hours.size()) {
            holder.bindPosition(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_block_item_view, parent, false);
        CalendarItemView itemView = view.findViewById(R.id.calendar_block_item_view);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (viewType == IS_ITEM) {
            // A block is one day column wide minus 1dp.
            params.width = androidx.databinding.MiscHelpers.dayColumnWidth() - ScreenUtils.dpToPx(1);
        } else {
            int timeLineWidth = BackgroundExecutor.appContext.getResources()
                    .getDimensionPixelSize(R.dimen.calendar_hour_view_width);
            // The type 2 block takes what is left of the row after the time line and six day
            // columns. With a 1080px screen, a 120px time line, 140px columns and 1dp = 3px, the
            // width is 1080 - 120 - 840 - 3 = 117px.
            params.width = ScreenUtils.getScreenWidth() - timeLineWidth - androidx.databinding.MiscHelpers.dayColumnWidth() * 6  - ScreenUtils.dpToPx(1);
        }
        // Every block's height is the item height dimension minus 1dp, whatever its type.
        params.height = context.getResources().getDimensionPixelSize(R.dimen.calendar_item_height) - ScreenUtils.dpToPx(1);
        itemView.setLayoutParams(params);

        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    public final class ItemViewHolder extends PositionViewHolder {

        public CalendarItemView calendarItemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            calendarItemView = itemView.findViewById(R.id.calendar_block_item_view);
        }

        /**
         * Lets HourSlotClickListener reach the outer adapter, which updateSlot needs.
         */
        CalendarAdapter getAdapter() {
            return CalendarAdapter.this;
        }

        @Override
        public void bindPosition(int position) {
            // 避免position 被删除后 position 越界.
            if (position < calendarData.hours.size()) {
                HourItem slot = (HourItem) calendarData.hours.get(position);
                calendarItemView.setStateData(slot);
                // A new listener on each bind captures the slot object and the position at that
                // moment.
                calendarItemView.setOnClickListener(new HourSlotClickListener(this, slot, position));
            }
        }
    }

    public static void updateSlot(CalendarAdapter adapter, int position, HourItem slot) {
        // Uses the position captured at bind time. The slot is usually the object already stored
        // there, changed in place by the listener.
        adapter.calendarData.hours.set(position, slot);
        // Week 1 publishes this week's page and compares against the saved dataList. Any other value
        // uses next week's page and selectedList.
        if (adapter.week == 1) {
            adapter.viewModel.weekHours.setValue(adapter.calendarData);
            adapter.viewModel.loadingFlag.setValue(!adapter.isSameList(
                    adapter.calendarData.hours, adapter.viewModel.dataList));
            // The comparison runs again only for this log line.
            LogUtils.writeLogLine("calendar, isSame list " + adapter.isSameList(
                    adapter.calendarData.hours, adapter.viewModel.dataList));
        } else {
            adapter.viewModel.selectedWeekHours.setValue(adapter.calendarData);
            adapter.viewModel.refreshFlag.setValue(!adapter.isSameList(
                    adapter.calendarData.hours, adapter.viewModel.selectedList));
        }

        LogUtils.writeLogLine("calendar, update hour list, week = " + adapter.week);
    }

    /**
     * A null list on either side counts as the same. Lists of different sizes differ, and
     * otherwise the elements are compared in order with equals. For example, [a, b] against [a, c]
     * returns false at index 1.
     */
    public final boolean isSameList(List<HourItem> source, List<HourItem> destination) {
        if (source == null || destination == null) {
            return true;
        }
        if (source.size() != destination.size()) {
            return false;
        }
        // Sizes are equal here, so two empty lists count as the same.
        if (source.size() <= 0) {
            return true;
        }
        int length = source.size();

        for (int i = 0; i < length; ++i) {
            if (!source.get(i).equals(destination.get(i))) {
                return false;
            }
        }

        return true;
    }

}
