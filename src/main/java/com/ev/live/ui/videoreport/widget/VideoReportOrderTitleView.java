/*
 * Shows an order's status title and its id. The constructor inflates the layout and binds both
 * text views, and setDataList copies the two fields from an OrderItem.
 */
package com.ev.live.ui.videoreport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.model.OrderItem;

import app.live.util.LogUtils;

import com.ev.live.R;

public class VideoReportOrderTitleView extends RelativeLayout {
    public Context context;
    public TextView titleTv, orderItemNumTv;

    public VideoReportOrderTitleView(Context context) {
        this(context, null);
    }

    public VideoReportOrderTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReportOrderTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LogUtils.writeLogLine("init VideoReportOrderTitleView ");
        LayoutInflater.from(this.context).inflate(R.layout.video_report_order_title, this, true);
        titleTv = findViewById(R.id.type_title);
        orderItemNumTv = findViewById(R.id.order_item_num);
    }

    public void setDataList(OrderItem item) {
        // A null item is ignored, so the previous title and id stay on screen.
        if (item == null) {
            return;
        }
        titleTv.setText(item.orderStatusTitle);
        // The id is formatted into the user_order_id string resource rather than shown raw.
        orderItemNumTv.setText(context.getString(R.string.user_order_id, item.orderId));
    }
}
