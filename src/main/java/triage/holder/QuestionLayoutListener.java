/*
 * On each global layout pass, this stores the question row's measured height in the hosting
 * TriageActivity's questionHeight and logs it. The height is written only when the holder has a
 * listener and the height is positive. A zero height from an unmeasured pass therefore never
 * overwrites an earlier value.
 */
package triage.holder;

import android.view.View;
import android.view.ViewTreeObserver;

import app.triage2.TriageAdapter;

import audio.LogHelper;

import com.ev.live.ui.triage.TriageActivity;

public final class QuestionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final QuestionHolder holder;
    public final View view;

    public QuestionLayoutListener(QuestionHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        int height = view.getHeight();

        TriageAdapter.QuestionListener listener = holder.listener;
        if (listener != null && height > 0) {
            // Hands the measured item height to the activity
            ((TriageActivity) view.getContext()).questionHeight = height;
        }

        // The value is logged on every pass, including passes that report zero.
        LogHelper.logWithValue("TriageQuestionHolder===", height);
    }
}
