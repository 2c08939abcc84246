/*
 * Handles a tap on one hour slot: states 1 and 2 flip to each other in place and go through
 * CalendarAdapter.updateSlot, and any other state only shows the outdated-slot toast.
 */
package ui.calendar;

import android.view.View;

import analytics.Analytics;

import com.ev.live.R;

import app.schedule.HourItem;

import app.util2.ToastUtil;

public final class HourSlotClickListener implements View.OnClickListener {

    public final CalendarAdapter.ItemViewHolder holder;

    public final HourItem slot;

    public final int position;

    public HourSlotClickListener(CalendarAdapter.ItemViewHolder itemViewHolder, HourItem slot, int position) {
        this.holder = itemViewHolder;
        this.slot = slot;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // states 1 and 2 toggle each other; any other state can no longer be changed
        if (this.slot.state == 1) {
            this.slot.state = 2;
            // The slot object is changed before updateSlot runs, so the published list already
            // holds the new state.
            CalendarAdapter.updateSlot(this.holder.getAdapter(), this.position, this.slot);

        } else if (this.slot.state == 2) {
            this.slot.state = 1;
            CalendarAdapter.updateSlot(this.holder.getAdapter(), this.position, this.slot);

        } else {
            ToastUtil.show(R.string.calendar_master_hour_outdated_tips);
        }

        // Tracked on every tap, including taps that only showed the toast.
        Analytics.trackEvent(null, "master_calendar_select_slot_click", true);
    }
}
