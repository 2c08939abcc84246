/*
 * Shows how long an order's reading lasts. The constructor inflates the layout and binds one text
 * view, and setDataList writes readingMinLength into it, worded differently depending on whether
 * the session is in master mode.
 */
package com.ev.live.ui.videoreport.widget;

import helper.FragmentTransactionHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.model.OrderItem;

import app.live.util.LogUtils;


import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

public class VideoReportOrderResponseLengthView extends RelativeLayout {
    public Context context;
    public TextView lengthTv;

    public VideoReportOrderResponseLengthView(Context context) {
        this(context, null);
    }

    public VideoReportOrderResponseLengthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReportOrderResponseLengthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LogUtils.writeLogLine("init VideoReportOrderTitleView ");
        LayoutInflater.from(this.context).inflate(R.layout.video_report_order_response_length, this, true);
        lengthTv = findViewById(R.id.length_tv);
    }

    public void setDataList(OrderItem item) {
        if (item == null) {
            return;
        }
        // Master mode formats the minutes into a string resource; for example, readingMinLength 15
        // is passed in as the string "15".
        if (SessionHelper.isMasterMode()) {
            lengthTv.setText(
                    context.getString(R.string.video_report_order_user_length, new StringBuilder().append(item.readingMinLength).append("").toString()));
        } else {
            // Other sessions build the text from a literal prefix, the minutes and a " mins"
            // suffix, through a helper that also receives the target view.
            FragmentTransactionHelper.appendAndSet(new StringBuilder("About  "), item.readingMinLength, " mins", lengthTv);
        }
    }
}
