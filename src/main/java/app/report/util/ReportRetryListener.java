/*
 * Confirm-dialog listener whose positive button resets the recording screen for another attempt.
 * It logs the retry click, clears the recording flag and restores the views shown before
 * recording. The negative button does nothing.
 */
package app.report.util;

import android.view.View;

import app.ui.ConfirmDialog;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.master.report.helper.ReportViewHelper;

public final class ReportRetryListener implements ConfirmDialog.ConfirmListener {

    public final ReportViewHelper viewHelper;

    public ReportRetryListener(ReportViewHelper viewHelper) {
        this.viewHelper = viewHelper;
    }

    @Override
    public final void onPositive() {
        Analytics.logEvent(viewHelper.buildMasterArgs(), "vr_m_respond_again_click");
        ReportViewHelper viewHelper = this.viewHelper;
        // Only local flag and view state change here; no request is sent.
        viewHelper.isRecording = false;
        viewHelper.reportIcon.setVisibility(View.VISIBLE);
        viewHelper.cameraSwitchIcon.setVisibility(View.VISIBLE);
        viewHelper.timeText.setVisibility(View.GONE);
        viewHelper.reportIcon.setImageResource(R.drawable.master_report_start_icon);
        viewHelper.resultLayout.setVisibility(View.GONE);
        viewHelper.backgroundView.setVisibility(View.GONE);
        viewHelper.startIcon.setVisibility(View.GONE);
        viewHelper.startIcon.setTag("");
    }

    @Override
    public final void onNegative() {

    }
}
