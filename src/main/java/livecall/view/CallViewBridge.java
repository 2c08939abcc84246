/*
 * Adapts the birth-chart dialog's listener to a live-call view. A submitted chart string is passed
 * straight to the view's sendMessage. onBirthInfoSaved does nothing, so saved BirthChart objects
 * are dropped.
 */
package livecall.view;

import api.model.BirthChart;

import app.solraria.SolraRiaDialog;

import com.ev.live.real.call.widget.LiveCallCommonView;

public final class CallViewBridge implements SolraRiaDialog.BirthChartListener {
    public final LiveCallCommonView view;

    public CallViewBridge(LiveCallCommonView callCommonView) {
        this.view = callCommonView;
    }

    @Override // app.solraria.SolraRiaDialog.BirthChartListener
    public final void onChartSubmitted(String data) {
        LiveCallCommonView callCommonView = this.view;
        int i = LiveCallCommonView.DEFAULT_VALUE;
        callCommonView.sendMessage(data);
    }

    @Override // app.solraria.SolraRiaDialog.BirthChartListener
    public final void onBirthInfoSaved(BirthChart birthChart) {
    }
}
