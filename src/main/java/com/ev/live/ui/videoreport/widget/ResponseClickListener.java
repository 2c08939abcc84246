/*
 * Click handler for the response action on a video report order row. For status 0 or 1 in master
 * mode it opens a confirm dialog whose buttons are handled by ResponseDialogListener. For any
 * other status it logs an analytics event and plays the order's recording. It holds the operation
 * view and the order item so that the dialog listener can later reach the view's context and the
 * same item.
 */
package com.ev.live.ui.videoreport.widget;

import app.ui.ConfirmDialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import analytics.Analytics;

import api.model.OrderItem;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import app.reportorder.ReportOrderTabFragment;

public final class ResponseClickListener implements View.OnClickListener {

    public final VideoReportOrderOperationView operationView;
    public final OrderItem item;

    public ResponseClickListener(VideoReportOrderOperationView operationView, OrderItem item) {
        this.operationView = operationView;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // For status 0 or 1, it asks to start recording only when SessionHelper.isMasterMode() is true and otherwise
        // does nothing. Other statuses open the recording.
        if (item.status == 0 || item.status == 1) {
            if (SessionHelper.isMasterMode()) {
                ConfirmDialog callDialog = new ConfirmDialog(operationView.getContext());
                callDialog.setTitleRes(R.string.video_report_master_start_record_tips);
                callDialog.setPositiveText(R.string.video_report_recharge_later);
                callDialog.setNegativeText(R.string.live_confirm);
                // Passes this object to the dialog listener, whose onNegative reads operationView
                // and item through it.
                callDialog.listener = new ResponseDialogListener(this, callDialog);
                callDialog.show();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("master_id", item.masterId);
            Analytics.logEvent(bundle, "vr_check_result_click");
            // The view's context is cast to Activity, so the operation view must be created with
            // an Activity context for this branch to work.
            SessionHelper.playReportVideo((Activity) operationView.context, item.recordingUrl, true, ReportOrderTabFragment.convertToItem(item));
        }
    }
}
