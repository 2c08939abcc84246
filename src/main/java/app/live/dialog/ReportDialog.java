/*
 * Shows a report prompt whose check button opens the video report screen and whose close button
 * only closes it. onClick routes by view id. The check path drops rapid repeat taps via
 * AppUtils.isFastClick, logs a click event, builds the scheme intent with SessionHelper and opens
 * it with the stored context, then dismisses. Both paths use the overridden dismiss, so every
 * close sets CouponRemindManager.isDismissed and writes a log line.
 */
package app.live.dialog;

import app.util2.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import analytics.Analytics;

import api.model.PopupInfo;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.template.CouponRemindManager;

import app.live.util.LogUtils;

/**
 * Home report dialog.
 */
public final class ReportDialog extends Dialog implements View.OnClickListener {
    /** Description text. */
    public TextView descView;
    /**
     * Held so onClick can open the report scheme from the host activity.
     */
    public Context context;
    /** Popup info for this report. */
    public PopupInfo info;

    /**
     * Creates a report dialog.
     *
     * @param activity host activity
     */
    public ReportDialog(Activity activity) {
        super(activity, R.style.dim_dialog);
        // The activity stored here is the context later passed to SessionHelper.openScheme.
        context = activity;
        setContentView(R.layout.home_report_dialog_layout);
        setCanceledOnTouchOutside(true);
        View checkBtn = findViewById(R.id.home_report_check);
        View closeBtn = findViewById(R.id.home_report_close);
        checkBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.home_report_dialog_title);
        descView = (TextView) findViewById(R.id.home_report_desc);
    }

    /**
     * Builds a bundle with the current report info.
     */
    public final void buildBundle() {
        // Nothing is read from info when it is null, so callers may leave it unset.
        if (info != null) {
            Bundle bundle = new Bundle();
            bundle.putString("master_id", info.masterId);
            bundle.putString("master_name", info.masterName);
            bundle.putString("order_id", info.orderId);
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        CouponRemindManager.isDismissed = true;
        LogUtils.writeLogLine("live coupon dismiss ---");
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_report_close:
                dismiss();
                break;
            case R.id.home_report_check:
                // A tap judged too fast after the previous one is dropped without dismissing, so
                // the dialog stays open.
                if (AppUtils.isFastClick()) {
                    break;
                }
                buildBundle();
                Analytics.trackEvent(null, "main_vr_finish_popup_into_click");
                Intent intent = SessionHelper.videoReportIntent("2");
                SessionHelper.openScheme(context, intent);
                dismiss();
                break;
            default:
                break;
        }
    }
}
