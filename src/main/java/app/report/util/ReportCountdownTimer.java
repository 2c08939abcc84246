/*
 * Drives the report recording clock. Each tick stores the elapsed seconds in ReportTimeHelper,
 * refreshes the time label with markers past set thresholds, shows a reminder toast near the end
 * and polls the recording state. On finish, the view helper's completeResponse is called.
 */
package app.report.util;

import android.text.TextUtils;

import format.CurrencyFormatter;

import com.ev.live.R;
import com.ev.live.master.report.helper.ReportTimeHelper;
import com.ev.live.master.report.helper.ReportViewHelper;

import app.consult.report.ConsultCodeCallback;
import app.live.rtc.FeeUtils;
import app.util.CommonUtils;
import app.util2.ToastUtil;
import app.util5.ApiClient;

import timer.CountdownTimer;

public final class ReportCountdownTimer extends CountdownTimer {

    public final ReportTimeHelper helper;
    public final long endTimeMillis;

    public ReportCountdownTimer(ReportTimeHelper helper, long endTimeMillis, long countDownInterval) {
        super(endTimeMillis);
        this.helper = helper;
        // The superclass receives the second argument, while this field keeps the third,
        // countDownInterval; onTick subtracts the remaining time from it.
        this.endTimeMillis = countDownInterval;
    }

    @Override
    public final void onFinish() {
        ReportViewHelper viewHelper = helper.viewHelper;
        if (viewHelper != null) viewHelper.completeResponse();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // For a field value of 900000 and 870000 ms left, elapsed is (900000 - 870000) / 1000 = 30
        // s.
        helper.elapsedSeconds = (endTimeMillis - millisUntilFinished) / 1000L;
        String time = FeeUtils.formatDuration(helper.elapsedSeconds);
        String text = CommonUtils.formatString(R.string.report_master_time_recording, time);
        // The higher bar is checked first: at 600 s or more the longer marker is appended even if
        // limitSeconds is higher. Otherwise, reaching limitSeconds appends the shorter one.
        if (helper.elapsedSeconds >= 600L) {
            text = CurrencyFormatter.append(text, "\uD83D\uDC4D\uD83D\uDC4D");
        } else if (helper.elapsedSeconds >= helper.limitSeconds) {
            text = CurrencyFormatter.append(text, "\uD83D\uDC4D");
        }
        helper.timeText.setText(text);
        long secondsLeft = millisUntilFinished / 1000L;
        // The toast fires on ticks whose whole seconds left are 60 or 30. Its figure is startTime
        // / 60 with integer division, so 300 gives 5.
        if (secondsLeft == 60L || secondsLeft == 30L) {
            String minuteText = String.valueOf(helper.startTime / 60L);
            ToastUtil.show(CommonUtils.formatString(R.string.report_master_time_tip, minuteText));
        }
        // once a minute, at second 30, query the recording state
        if (helper.elapsedSeconds % 60L == 30L) {
            ReportViewHelper viewHelper = helper.viewHelper;
            // The query runs only with a recording id and a view model, and its result goes to
            // refuseResult.
            if (viewHelper != null && !TextUtils.isEmpty(viewHelper.recordingSid)
                    && viewHelper.viewModel != null) {
                ApiClient.getWithSimpleCallback(
                        ApiClient.buildSignedUrl("/Master/Reportconsult/report_consult_master_query_recording", new java.util.HashMap<String, String>() {{ put("order_id", viewHelper.activity.orderId); put("recording_sid", viewHelper.recordingSid); }}),
                        new ConsultCodeCallback(viewHelper.viewModel.refuseResult)
                );
            }
        }
    }
}
