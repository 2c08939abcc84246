/*
 * Receives the birth chart chosen in the SolraRia dialog that the create fragment opens, stores it
 * in the fragment's detail, and redraws the chart lines, language tags and submit button state.
 */
package app.reportorder;

import analytics.Analytics;

import app.solraria.SolraRiaDialog;

import api.model.BirthChart;

public final class BirthChartPickerListener implements SolraRiaDialog.BirthChartListener {
    public final VideoReportCreateFragment fragment;

    public BirthChartPickerListener(VideoReportCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBirthInfoSaved(BirthChart birthChart) {
        // A null chart is ignored, so the previous chart and its display stay as they were.
        if (birthChart != null) {
            Analytics.logClick(null, "vr_fill_question_birthchart_apply_click");
            VideoReportCreateFragment fragment = this.fragment;
            fragment.detail.birthChart = birthChart;
            fragment.refreshBirthChartAndTags();
        }
    }

    @Override
    public final void onChartSubmitted(String chart) {
    }
}
