/*
 * Groups a list of time ranges by date into labeled day groups for display. build walks the ranges
 * in order and splits any range whose start and end fall on different dates. It feeds each piece
 * to addSlot, which opens a new group whenever the date key changes and appends a "start - end"
 * slot to the open group. The open group is kept in current and is pushed to groups when the next
 * date starts or when build finishes. One shared instance holds this state between calls.
 */
package live.schedule;

import android.app.Activity;
import android.text.TextUtils;

import format.CurrencyFormatter;

import api.model.TimeRange;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import app.birth.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ScheduleBuilder {
    public TimeRange current;
    public static ScheduleBuilder instance = null;

    /** The shared builder, made once under the class lock. */
    public static synchronized ScheduleBuilder getInstance() {
        if (instance == null) {
            instance = new ScheduleBuilder();
        }
        return instance;
    }
    /**
     * build resets this to empty so that the first non-empty date key opens a group.
     */
    public String lastDate = "";
    /**
     * build returns this field itself, so the next build clears what an earlier caller received.
     */
    public ArrayList groups = new ArrayList<>();

    /**
     * Expects either a new dateKey or an open group in current; a range whose key equals lastDate
     * goes into that open group.
     */
    public final void addSlot(String dateKey, TimeRange timeRange, Activity activity) {
        // A new date starts a new group with its weekday and month labels
        if (!TextUtils.equals(dateKey, this.lastDate)) {
            TimeRange previous = this.current;
            if (previous != null) {
                this.groups.add(previous);
            }
            this.lastDate = dateKey;
            this.current = new TimeRange();
            this.current.items = new ArrayList<>();
            this.current.subtitle = SessionHelper.formatDay(timeRange.startTime);
            TimeRange group = this.current;
            long startMillis = timeRange.startTime;
            int index = 0;
            if (startMillis > 0) {
                // Times in seconds are converted to milliseconds
                if (startMillis < 10000000000L && startMillis > 1000000000) {
                    startMillis *= 1000;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startMillis);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index is 0 to 6; a start of 0 or
                // less keeps index 0.
                int dayIndex = calendar.get(7) - 1;
                if (dayIndex >= 0) {
                    index = dayIndex;
                }
            }
            group.note = CommonUtils.WEEKDAYS_SHORT[index];
            // The today label needs an activity for its resources; without one, even today's group
            // gets a month label.
            if (TextUtils.equals(SessionHelper.formatDay(System.currentTimeMillis()), this.current.subtitle) && activity != null) {
                group.tag = activity.getResources().getString(R.string.master_detail_activity_schedule_today);
            } else {
                long monthMillis = timeRange.startTime;
                if (monthMillis > 0) {
                    if (monthMillis < 10000000000L && monthMillis > 1000000000) {
                        monthMillis *= 1000;
                    }
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTimeInMillis(monthMillis);
                    index = calendar2.get(2);
                }
                group.tag = index < 12 ? CommonUtils.MONTHS_SHORT[index] : "";
            }
        }
        TimeRange slot = new TimeRange();
        StringBuilder sb = new StringBuilder();
        sb.append(SessionHelper.formatSlotTime(timeRange.startTime, false));
        sb.append(" - ");
        sb.append(SessionHelper.formatSlotTime(timeRange.endTime, true));
        slot.title = sb.toString();
        this.current.items.add(slot);
    }

    public final ArrayList build(Activity activity, List list) {
        // A null or empty list skips all work and returns groups as the previous build left them.
        if (list != null && list.size() > 0) {
            this.lastDate = "";
            this.groups.clear();
            for (int index = 0; index < list.size(); index++) {
                TimeRange timeRange = (TimeRange) list.get(index);
                String strY = SessionHelper.formatDate(timeRange.startTime, false);
                String strY2 = SessionHelper.formatDate(timeRange.endTime, false);
                if (!TextUtils.isEmpty(strY)) {
                    if (TextUtils.equals(strY, strY2)) {
                        addSlot(strY, timeRange, activity);
                    } else {
                        // A range crossing midnight is split at the end of its first day
                        TimeRange firstPart = new TimeRange();
                        firstPart.startTime = timeRange.startTime;
                        // The end of the first day is parsed from the text that prefixWith builds
                        // and is stored in seconds; a parse failure or empty text leaves it at 0.
                        String dayEndText = CurrencyFormatter.prefixWith("24 ", strY);
                        long dayEnd = 0L;
                        if (!TextUtils.isEmpty(dayEndText)) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh dd/MM/yyyy", Locale.getDefault());
                            try {
                                Date date = simpleDateFormat.parse(dayEndText);
                                if (date != null) {
                                    dayEnd = date.getTime() / 1000;
                                }
                            } catch (Exception e) {
                            }
                        }
                        firstPart.endTime = dayEnd;
                        addSlot(strY, firstPart, activity);
                        // The second piece, filed under the end date, is added only when the range
                        // does not end exactly at that boundary.
                        if (timeRange.endTime != dayEnd) {
                            TimeRange secondPart = new TimeRange();
                            secondPart.startTime = dayEnd;
                            secondPart.endTime = timeRange.endTime;
                            addSlot(strY2, secondPart, activity);
                        }
                    }
                }
            }
            // The last open group is flushed here, because addSlot only pushes a group when the
            // next date begins.
            TimeRange lastGroup = this.current;
            if (lastGroup != null) {
                this.groups.add(lastGroup);
                this.current = null;
            }
        }
        return this.groups;
    }
}
