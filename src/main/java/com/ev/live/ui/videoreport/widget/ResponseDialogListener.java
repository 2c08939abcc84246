/*
 * Confirm-dialog callbacks for the master's start-recording prompt. The positive button only
 * dismisses. The negative button dismisses the dialog and then opens MasterRecordReportActivity
 * with the order item attached as the extra "master_report_dto".
 */
package com.ev.live.ui.videoreport.widget;

import app.ui.ConfirmDialog;

import android.content.Context;
import android.content.Intent;

import api.model.OrderItem;

import com.ev.live.master.report.MasterRecordReportActivity;

public final class ResponseDialogListener implements ConfirmDialog.ConfirmListener {

    public final ResponseClickListener clickListener;
    public final ConfirmDialog dialog;

    public ResponseDialogListener(ResponseClickListener clickListener, ConfirmDialog diallog) {
        this.clickListener = clickListener;
        this.dialog = diallog;
    }

    /**
     * ResponseClickListener sets the negative text to the confirm string, so this is the callback
     * that proceeds to recording.
     */
    @Override
    public final void onNegative() {
        dialog.dismiss();
        ResponseClickListener host = clickListener;
        Context context = host.operationView.context;
        OrderItem item = host.item;
        Intent intent = new Intent(context, MasterRecordReportActivity.class);
        intent.putExtra("master_report_dto", item);
        context.startActivity(intent);
    }

    @Override
    public final void onPositive() {
        dialog.dismiss();
    }
}
