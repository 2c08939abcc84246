/*
 * Turns calendar_record entries into two hour grids indexed 0 to 167, one for the current week and
 * one for the next. Each hour a schedule covers gets that schedule's id and a state change. Times
 * are epoch seconds, measured from MiscHelpers.weekStartSeconds(); 604800 is the number of seconds
 * in a week. After the loop, it stores copies of both grids, posts the grids themselves, and
 * clears the loading and refresh flags.
 */
package brideDor;

import app.schedule.HourItem;
import app.schedule.WeekHourList;

import audio.LogHelper;

import java.util.ArrayList;

import live.call.viewmodel.CallViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScheduleParser {

  public static void parseSchedules(JSONArray jsonArray, CallViewModel viewModel) {
    // A null array posts nothing and leaves the loading flags untouched.
    if (jsonArray != null) {
      try {
        int len = jsonArray.length();

        WeekHourList thisWeek = new WeekHourList(1);
        WeekHourList nextWeek = new WeekHourList(2);

        for (int i = 0; i < len; ++i) {
          // A non-object entry yields null here, and the optInt call then throws. The catch below
          // then abandons the whole parse with nothing posted.
          JSONObject schedule = jsonArray.optJSONObject(i);
          int scheduleId = schedule.optInt("id");
          int startTime = schedule.optInt("start_time");
          int endTime = schedule.optInt("end_time");
          // skip empty or reversed ranges
          if (startTime > 0 && endTime > 0 && startTime < endTime) {
            int weekStart = androidx.databinding.MiscHelpers.weekStartSeconds();
            // range starts this week; split it if it runs into next week
            if (startTime >= weekStart
                && startTime < weekStart + 604800L) {
              int startRelative = startTime - androidx.databinding.MiscHelpers.weekStartSeconds();
              // Example: with week start W, a start of W+604000 and an end of W+608400 mark this
              // week's slot 167 (604000/3600), then next week's slot 0 for the remaining 3600
              // seconds.
              if (endTime > androidx.databinding.MiscHelpers.weekStartSeconds() + 604800L) {
                int startOfNextWeek = (int) ((androidx.databinding.MiscHelpers.weekStartSeconds()) + 604800L);
                fillHours(thisWeek.hours, startRelative, startTime, startOfNextWeek, scheduleId);
                fillHours(nextWeek.hours, 0, startOfNextWeek, endTime, scheduleId);
              } else {
                fillHours(thisWeek.hours, startRelative, startTime, endTime, scheduleId);
              }
            } else {
              // Ranges that start before this week, or two or more weeks ahead, are dropped.
              int startOfNextWeek = (int) ((androidx.databinding.MiscHelpers.weekStartSeconds()) + 604800L);
              if (startTime >= startOfNextWeek
                  && startTime < startOfNextWeek + 604800L) {
                // A range that runs past the end of next week is cut off at slot 167 inside
                // fillHours.
                int startRelative = (int) (startTime - androidx.databinding.MiscHelpers.weekStartSeconds() - 604800L);
                fillHours(nextWeek.hours, startRelative, startTime, endTime, scheduleId);
              }
            }
          }
        }

        // The lists hold new HourItem objects, so later changes to the posted grids do not alter
        // them.
        viewModel.dataList = copySlots(thisWeek.hours);
        viewModel.selectedList = copySlots(nextWeek.hours);

        viewModel.weekHours.postValue(thisWeek);
        viewModel.selectedWeekHours.postValue(nextWeek);
        viewModel.loadingFlag.postValue(false);
        viewModel.refreshFlag.postValue(false);
      } catch (Exception ex) {
        LogHelper.appendErrorAndLog(ex, new StringBuilder("calendar, handleScheduleListReturned exception = "));
      }
    }
  }

  public static ArrayList<HourItem> copySlots(ArrayList<HourItem> srcSlots) {
    ArrayList<HourItem> slots = new ArrayList<>();
    int len = srcSlots == null ? 0 : srcSlots.size();
    for (int i = 0; i < len; ++i) {
      HourItem slot = srcSlots.get(i);
      HourItem obj = new HourItem(slot.position, slot.state);
      obj.id = slot.id;
      slots.add(obj);
    }
    return slots;
  }

  public static void fillHours(ArrayList<HourItem> hours, int startRelative, int start, int end, int id) {
    // Integer division floors the offset, so a start 5400 seconds into the week falls in slot 1.
    // Each step marks one slot and advances start by an hour, so a partial final hour is still
    // marked: a start of 0 and an end of 100 marks slot 0.
    int starUtcRelative = (int) (startRelative / 3600);
    for (int i = 0; i < 168 && end > start
        && starUtcRelative <= 167;
        ++i, start += 3600, ++starUtcRelative) {
      HourItem item = hours.get(starUtcRelative);
      item.id = id;
      // hours covered by a schedule move from state 1 to 2 and from 3 to 4
      if (item.state == 1) {
        item.state = 2;
      } else if (item.state == 3) {
        item.state = 4;
      }
    }
  }
}
