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

        if (listener != null) {
            // This assumes the listener is a TriageActivity.TriageActionListener. Any other
            // ActionListener throws ClassCastException here.
            TriageActivity.TriageActionListener triageActionListener = (TriageActivity.TriageActionListener) listener;
            // The click is logged only when both the page data and its detail exist. The result
            // and finish below run either way.
            if (triageActionListener.activity.dataLive.getValue() != null && triageActionListener.activity.dataLive.getValue().detail != null) {
                Bundle bundle = new Bundle();
                String title = triageActionListener.activity.dataLive.getValue().detail.title;
                bundle.putString("master_id", title);
                Analytics.logEvent(bundle, "main_chatbot_mastercard_click");
            }

            triageActionListener.activity.setResult(2001, null);
            triageActionListener.activity.finish();
        }
    }
}
