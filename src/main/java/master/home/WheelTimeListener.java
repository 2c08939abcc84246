/*
 * Copies the time wheel's selected position into the dialog's timeIndex, which indexes whichever
 * hour list WheelDayListener last set on the wheel.
 */
package master.home;

import wheelview.gesture.OnItemSelectedListener;

public final class WheelTimeListener implements OnItemSelectedListener {
    public final SubscribeDialog dialog;

    public WheelTimeListener(SubscribeDialog subscribeDialog) {
        dialog = subscribeDialog;
    }

    @Override
    public void onItemSelected(int index) {
        dialog.dayWheel.getCurrentItem();
        dialog.timeIndex = index;
    }
}
