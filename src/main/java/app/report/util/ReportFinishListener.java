/*
 * Confirm-dialog listener that ends a report consultation on the negative button. It logs the
 * finish click and, when a recording exists, shows loading and sends the finish request, whose
 * result lands in callState. The positive button does nothing.
 */
package app.report.util;

import android.text.TextUtils;

import app.consult.report.EndConsultCallback;
import app.util2.AppUtils;
import app.util5.ApiClient;

import analytics.Analytics;

import app.ui.ConfirmDialog;

import com.ev.live.master.report.helper.ReportViewHelper;

public final class ReportFinishListener implements ConfirmDialog.ConfirmListener {

    public final ReportViewHelper viewHelper;

    public ReportFinishListener(ReportViewHelper viewHelper) {
        this.viewHelper = viewHelper;
    }

    @Override
    public final void onPositive() {

    }

    @Override
    public final void onNegative() {
        Analytics.logEvent(viewHelper.buildMasterArgs(), "vr_m_respond_finish_click");
        // The request is skipped when there is no recording id or view model, or when isFastClick
        // reports a repeated tap. The click event is logged in every case.
        if (!TextUtils.isEmpty(viewHelper.recordingSid) && viewHelper.viewModel != null
                && !AppUtils.isFastClick()) {
            viewHelper.showLoadingDialog();
            ApiClient.getWithSimpleCallback(
                    ApiClient.buildSignedUrl("/Master/Reportconsult/report_consult_master_finish", new java.util.HashMap<String, String>() {{ put("order_id", viewHelper.activity.orderId); put("recording_sid", viewHelper.recordingSid); }}),
                    new EndConsultCallback(viewHelper.viewModel.callState)
            );
        }
    }
}
