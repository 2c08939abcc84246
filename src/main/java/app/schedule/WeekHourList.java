package app.schedule;

import api.model.BaseDto;

import app.live.rtc.FeeUtils;

import java.util.ArrayList;
import java.util.Calendar;

import app.live.util.LogUtils;

/**
 * One entry per hour of the week: 168 = 7 × 24, and index = day * 24 + hour, with day 0 being
 * DAY_OF_WEEK 1 (Sunday).
 */
public final class WeekHourList extends BaseDto {
    public ArrayList hours = new ArrayList(168);

    public WeekHourList(int mode) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(FeeUtils.currentServerTime());
        // DAY_OF_WEEK (1 = Sunday) and HOUR_OF_DAY are both taken from server time in the
        // default time zone.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Calendar hourCalendar = Calendar.getInstance();
        hourCalendar.setTimeInMillis(FeeUtils.currentServerTime());
        int hourOfDay = hourCalendar.get(Calendar.HOUR_OF_DAY);
        if (mode == 1) {
            // Hours of the week up to the current hour are marked as past (state 3)
            for (int index = 0; index < 168; index++) {
                int day = index / 24;
                int hour = index % 24;
                // Example: Tuesday at 14:xx gives today = 2, so indices 0 through 62 (2 * 24 + 14)
                // are marked past, including the current hour.
                int today = dayOfWeek - 1;
                if (day < today || (day == today && hour <= hourOfDay)) {
                    this.hours.add(new HourItem(index, 3));
                } else {
                    this.hours.add(new HourItem(index, 1));
                }
            }
        } else {
            for (int index = 0; index < 168; index++) {
                this.hours.add(new HourItem(index, 1));
            }
        }
        LogUtils.log("calendar, dayOfWeek = " + dayOfWeek + " hourOfDay = " + hourOfDay);
    }
}
