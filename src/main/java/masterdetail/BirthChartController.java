/*
 * Shows the birth-chart dialog in save mode and reports a saved birth profile to the caller's
 * listener. The dialog is built on the first show2 call and reused afterwards, while the analytics
 * event is logged on every call.
 */
package masterdetail;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import api.model.BirthChart;

import app.solraria.SolraRiaDialog;

public final class BirthChartController implements SolraRiaDialog.ChatHost {
    public interface BirthChartListener {
        void onChartSaved();
        void onChartDismissed();
    }

    public FragmentManager fragmentManager;
    public SolraRiaDialog birthChartFragment;
    public BirthChartListener listener;

    public static int counter = 0;

    public BirthChartController(FragmentManager fragmentManager,
                                BirthChartListener listener) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    public void show2() {
        if (birthChartFragment == null) {
            birthChartFragment = new SolraRiaDialog();
            birthChartFragment.chatHost = this;
            // These arguments mark the dialog as a non-tarot chart that saves the entered details;
            // they are set only once, when the dialog is first created.
            Bundle args = new Bundle();
            args.putBoolean("extra_is_tarot", false);
            args.putBoolean("extra_is_save", true);
            birthChartFragment.setArguments(args);
            birthChartFragment.listener = new SolraRiaDialog.BirthChartListener() {
                // Submitted chart ids are ignored here; only a saved birth profile is passed on,
                // through onChartSaved, and only when a listener was given.
                @Override
                public void onChartSubmitted(String chartId) {
                }

                @Override
                public void onBirthInfoSaved(BirthChart ignored) {
                    if (listener != null) {
                        listener.onChartSaved();
                    }
                }
            };
        }
        Analytics.trackEvent(null, "service_show_birth_chat_exp");
        birthChartFragment.show(fragmentManager, "birth_chart");
    }
}
