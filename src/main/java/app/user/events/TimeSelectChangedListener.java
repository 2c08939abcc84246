/*
 * Writes an info log under the "pvTime" tag whenever the picker reports a time change, and does
 * nothing more.
 */
package app.user.events;

import android.util.Log;

import picker.TimeChangeListener;

public final class TimeSelectChangedListener implements TimeChangeListener {
    @Override
    public final void onTimeSelectChanged() {
        Log.i("pvTime", "onTimeSelectChanged");
    }
}
