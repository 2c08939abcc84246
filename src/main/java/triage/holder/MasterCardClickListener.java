/*
 * Handles a tap on a master card. It logs the master id from the activity's dataLive detail when
 * one is present, then closes the activity with result code 2001. A null dataLive value or a null
 * detail only skips the analytics event, and the activity still finishes.
 */
package triage.holder;

import android.os.Bundle;
import android.view.View;

import analytics.Analytics;
import app.triage2.TriageAdapter;

import com.ev.live.ui.triage.TriageActivity;

public final class MasterCardClickListener implements View.OnClickListener {

    public final MasterCardHolder holder;

    public MasterCardClickListener(MasterCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        TriageAdapter.ActionListener listener = holder.listener;

        // Without a listener, the tap does nothing at all, not even finishing the activity.
        if (listener != null) {
            // The holder's context must be the TriageActivity that set the listener.
            TriageActivity activity = (TriageActivity) holder.context;
            if (activity.dataLive.getValue() != null && activity.dataLive.getValue().detail != null) {
                Bundle bundle = new Bundle();
                String title = activity.dataLive.getValue().detail.masterId;
                bundle.putString("master_id", title);
                Analytics.logEvent(bundle, "main_chatbot_mastercard_click");
            }

            // The result is set before finish so that the launching screen receives it.
            activity.setResult(2001, null);
            activity.finish();
        }
    }
}
