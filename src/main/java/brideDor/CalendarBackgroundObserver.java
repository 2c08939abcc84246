/*
 * Repaints a view's background when the observed Boolean changes. The drawable follows the
 * activity's hasUnsavedChanges(), not the emitted value, which only has to be non-null;
 * MultiCaseObserver case 0 repeats this logic.
 */
package brideDor;

import android.view.View;

import androidx.lifecycle.Observer;

import app.live.util.LogUtils;

import com.ev.live.R;
import com.ev.live.master.calendar.BrideDorActivity;

public final class CalendarBackgroundObserver implements Observer<Boolean> {
  public final BrideDorActivity activity;
  public final View view;
  public CalendarBackgroundObserver(BrideDorActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }
  @Override
  public void onChanged(Boolean changed) {
    BrideDorActivity activity = this.activity;
    View v = this.view;

    // Null emissions are skipped and the background keeps its current drawable.
    if (changed != null) {
      int resId = activity.hasUnsavedChanges() ? R.drawable.calendar_master_set_avail : R.drawable.calendar_master_set_unavail;
      v.setBackgroundResource(resId);
      LogUtils.writeLogLine("calendar, data change observed ---" );
    }
  }

}
