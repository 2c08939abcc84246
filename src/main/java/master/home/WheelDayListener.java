/*
 * When the day wheel changes, the time wheel's list is swapped to today's or tomorrow's hours. The
 * time selection is reset to the first entry when that list has any, and the chosen day is saved
 * into the dialog's dayIndex.
 */
package master.home;

import app.live.util.LogUtils;

import wheel.ArrayWheelAdapter;

import wheelview.gesture.OnItemSelectedListener;

public final class WheelDayListener implements OnItemSelectedListener {
    public final SubscribeDialog dialog;

    public WheelDayListener(SubscribeDialog subscribeDialog) {
        dialog = subscribeDialog;
    }

    @Override
    public void onItemSelected(int index) {
        LogUtils.writeLogLine("live subscribe, date " + dialog.dayItems.get(index));
        if (index == 0) {
            dialog.timeWheel.setAdapter(new ArrayWheelAdapter(dialog.todayTimeItems, 1));
        } else {
            dialog.timeWheel.setAdapter(new ArrayWheelAdapter(dialog.tomorrowTimeItems, 1));
        }
        // This reads as (index 0 with a non-empty today list) or any later index. With an empty
        // today list, timeIndex keeps its old value and the lookup in onClick fails, so 0 is sent.
        if (index == 0 && dialog.todayTimeItems.size() > 0 || index > 0) {
            dialog.timeWheel.setCurrentItem(0);
            dialog.timeIndex = 0;
        }
        // timeIndex is reset together with the wheel above.
        dialog.dayIndex = index;
    }
}
