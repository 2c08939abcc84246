/*
 * Logs a click event each time the question box gains focus; losing focus logs nothing.
 */
package app.reportorder;

import android.view.View;

import analytics.Analytics;

public final class QuestionFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int defaultValue = VideoReportCreateFragment.defaultValue;
        if (hasFocus) {
            Analytics.logClick(null, "vr_fill_question_box_click");
        }
    }
}
