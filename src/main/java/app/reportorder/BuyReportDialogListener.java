/*
 * Handles the buy confirmation shown by the create fragment. The negative button, labelled buy,
 * places a report order; the positive button only closes the dialog. The order result goes to the
 * fragment's secondaryState LiveData, whose observer dismisses the progress dialog shown here and
 * then shows either success or an error.
 */
package app.reportorder;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.BaseActivity;

import app.live.tab.LiveOrderCallback;

import app.ui.ConfirmDialog;

import java.util.HashMap;

import app.live.util.LogUtils;

import api.model.TitledDto;

import app.util5.ApiClient;

public final class BuyReportDialogListener implements ConfirmDialog.ConfirmListener {
    public final VideoReportCreateFragment fragment;
    public final ConfirmDialog dialog;

    public BuyReportDialogListener(VideoReportCreateFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onNegative() {
        ((BaseActivity) this.fragment.getActivity()).showTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("master_id", this.fragment.masterId);
        Analytics.logEvent(bundle, "vr_send_question_click");
        LogUtils.logDebug("video report, buy now");
        VideoReportCreateFragment fragment = this.fragment;
        String masterId = fragment.masterId;
        // The question is sent as typed, which QuestionTextWatcher has already capped at 500
        // characters. The language is the fragment's current language field, first set by
        // refreshBirthChartAndTags.
        String questions = fragment.questionInput.getText().toString();
        VideoReportCreateFragment fragment2 = this.fragment;
        String language = fragment2.language;
        MutableLiveData<TitledDto> orderState = fragment2.viewModel.secondaryState;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionHelper.getUserId());
        params.put("master_id", masterId);
        params.put("questions", questions);
        params.put("language", language);
        LogUtils.logDebug("video report, buy now create");
        // Sends a signed GET with user, master, questions and language. LiveOrderCallback gets
        // secondaryState, so the create fragment's observer sees the outcome.
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Reportconsult/report_consult_user_create_order", params), new LiveOrderCallback(orderState));
        this.dialog.dismiss();
    }

    @Override
    public final void onPositive() {
        this.dialog.dismiss();
    }
}
