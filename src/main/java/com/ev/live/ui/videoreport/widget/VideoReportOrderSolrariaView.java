/*
 * Birth details section of a video report order card. setDataList writes the chart's name, gender,
 * date, time and place into format strings. The date is first written as received, then replaced
 * with a reordered form when it splits into at least three dash-separated parts.
 */
package com.ev.live.ui.videoreport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.model.BirthChart;
import api.model.OrderItem;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import app.live.util.LogUtils;

public class VideoReportOrderSolrariaView extends RelativeLayout {

    public Context context;
    public TextView nameTextView;
    public TextView genderTextView;
    public TextView dateTextView;
    public TextView timeTextView;
    public TextView locationTextView;


    public VideoReportOrderSolrariaView(Context context) {
        this(context, null);
    }

    public VideoReportOrderSolrariaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReportOrderSolrariaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LogUtils.writeLogLine("init VideoReportOrderTitleView ");
        LayoutInflater.from(this.context).inflate(R.layout.video_report_order_solraria, this, true);
        nameTextView = this.findViewById(R.id.solraria_name_tv);
        genderTextView = this.findViewById(R.id.solraria_gender_tv);
        dateTextView = this.findViewById(R.id.solraria_date_tv);
        timeTextView = this.findViewById(R.id.solraria_time_tv);
        locationTextView = this.findViewById(R.id.solraria_location_tv);
    }

    public void setDataList(final OrderItem item) {
        // The item must also carry a non-null birthChart, which is read below without a check.
        if (null == item) {
            return;
        }

        BirthChart birthChart = item.birthChart;
        String genderTip = null;
        // Gender codes 1 and 2 map to fixed English labels. Any other value, including 0, gives
        // "Unknown".
        switch (birthChart.gender) {
            case 1:
                genderTip = "Male";
                break;
            case 2:
                genderTip = "Female";
                break;
            default:
                genderTip = "Unknown";
                break;
        }
        nameTextView.setText(context.getString(R.string.video_report_birthchart_name, birthChart.name));
        genderTextView.setText(context.getString(R.string.video_report_birthchart_gender, genderTip));
        dateTextView.setText(context.getString(R.string.video_report_birthchart_date, item.birthChart.birthDate));
        locationTextView.setText(context.getString(R.string.video_report_birthchart_location, item.birthChart.birthPlace));
        // Birth time goes through SessionHelper.formatBirthTime before it is inserted, while the
        // other fields are inserted as stored.
        timeTextView.setText(context.getString(R.string.video_report_birthchart_time, SessionHelper.formatBirthTime(item.birthChart.birthTime)));
        // birthDate must be non-null here. For example, 1990-05-21 splits into three parts and is
        // shown as 21/05/1990. A value without two dashes keeps the text set above.
        String[] tmpArr = item.birthChart.birthDate.split("-");
        if (tmpArr.length > 2) {
            // Parts after the third are ignored, so 1990-05-21-x also gives 21/05/1990.
            String dateTmp = tmpArr[2] + "/" + tmpArr[1] + "/" + tmpArr[0];
            dateTextView.setText(context.getString(R.string.video_report_birthchart_date, dateTmp));
        }
    }

}
