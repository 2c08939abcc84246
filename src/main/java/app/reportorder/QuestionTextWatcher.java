/*
 * Reacts to every edit of the question box. It logs the first non-empty input once, shows the
 * character count, caps the text at 500 characters and sets the submit button background from
 * isInputValid. An empty box hides the counter and gives the button the inactive background.
 */
package app.reportorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import analytics.Analytics;

import com.ev.live.R;

import app.util2.ToastUtil;

public final class QuestionTextWatcher implements TextWatcher {
    public final VideoReportCreateFragment fragment;

    public QuestionTextWatcher(VideoReportCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            VideoReportCreateFragment fragment = this.fragment;
            // hasTyped makes the fill event fire once per fragment instance, even if the box is
            // cleared and filled again.
            if (!fragment.hasTyped) {
                Analytics.logClick(null, "vr_fill_question_fill_click");
                fragment.hasTyped = true;
            }
            fragment.countSizeLayout.setVisibility(View.VISIBLE);
            fragment.inputSizeText.setText(s.length() + "");
            // Pasting 520 characters shows a toast and keeps the first 500. setText runs this
            // watcher again with 500 characters, which does not truncate, and the cursor is moved
            // to the end.
            if (s.length() > 500) {
                ToastUtil.show(R.string.video_report_input_question_tips);
                String subSequence = s.toString().substring(0, 500);
                fragment.questionInput.setText(subSequence);
                fragment.questionInput.setSelection(subSequence.length());
            }
            VideoReportCreateFragment fragment2 = this.fragment;
            if (fragment2.isInputValid()) {
                fragment2.submitView.setBackgroundResource(R.drawable.master_service_full_bg);
                return;
            } else {
                fragment2.submitView.setBackgroundResource(R.drawable.live_mic_bg_offline);
                return;
            }
        }
        this.fragment.submitView.setBackgroundResource(R.drawable.live_mic_bg_offline);
        this.fragment.countSizeLayout.setVisibility(View.GONE);
    }
}
