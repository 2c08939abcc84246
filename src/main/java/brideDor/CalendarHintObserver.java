/*
 * Reacts to each non-null LabeledItem: it logs a page-view event tagged with the item's id as
 * category_id, and for ids 0 and 2 it also shows the hint view with the item's label and logs a
 * hint-shown event. It then dismisses the activity's tip dialog.
 */
package brideDor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.schedule.LabeledItem;

import analytics.Analytics;

import com.ev.live.master.calendar.BrideDorActivity;

public final class CalendarHintObserver implements Observer<LabeledItem> {
  public final BrideDorActivity activity;
  public final View hintView;
  public final TextView hintText;
  public CalendarHintObserver(BrideDorActivity activity, View hintView, TextView hintText) {
    this.activity = activity;
    this.hintView = hintView;
    this.hintText = hintText;
  }
  @Override
  public void onChanged(LabeledItem item) {
    BrideDorActivity activity = this.activity;
    View hintView = this.hintView;
    TextView hintText = this.hintText;

    if (item != null) {
      Bundle bundle = new Bundle();
      bundle.putInt("category_id", item.id);
      // Other ids, such as 1, leave the hint view as it was, so this code never hides a hint that
      // is already showing.
      if (item.id == 0 || item.id == 2) {
        hintView.setVisibility(View.VISIBLE);
        hintText.setText(item.label);
        Analytics.logEvent(bundle, "master_calendar_disable_hint_show", true);
      }
      Analytics.logEvent(bundle, "master_calendar_pv", true);
      // Runs for every non-null item, whether or not the hint was shown.
      activity.dismissTipDialog();
    }
  }
}
