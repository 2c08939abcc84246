/*
 * Shows one order's question text, its creation time and a show-more link inside an inflated
 * layout. The constructor binds the four text views, and setDataList fills them from an OrderItem
 * and arms the link. Clicking the link hides the first question view and the link itself and
 * reveals the second view; nothing in this class switches back.
 */
package com.ev.live.ui.videoreport.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.model.OrderItem;

import app.live.util.LogUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

public class VideoReportOrderQuestionView extends RelativeLayout {
    public Context context;
    public TextView questionTv, questionExplanTv, orderTimeTv, showMoreTv;

    public VideoReportOrderQuestionView(Context context) {
        this(context, null);
    }

    public VideoReportOrderQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReportOrderQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LogUtils.writeLogLine("init VideoReportOrderTitleView ");
        LayoutInflater.from(this.context).inflate(R.layout.video_report_order_question, this, true);
        questionTv = findViewById(R.id.question_tv);
        questionExplanTv = findViewById(R.id.question_explan_tv);
        orderTimeTv = findViewById(R.id.order_time);
        showMoreTv = findViewById(R.id.show_more);
        // Paint.setFlags replaces every flag on the paint, so anti-aliasing must be set after it,
        // as the next line does; swapping the two lines would drop anti-aliasing.
        showMoreTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        showMoreTv.getPaint().setAntiAlias(true); // 抗锯齿
    }

    public void setDataList(OrderItem item) {
        // A null item leaves whatever text the views already hold.
        if (item == null) {
            return;
        }
        questionTv.setText(item.questions);
        questionExplanTv.setText(item.questions);
        orderTimeTv.setText(SessionHelper.formatDate(item.createTime, true));
        showMoreTv.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        questionTv.setVisibility(GONE);
                        questionExplanTv.setVisibility(VISIBLE);
                        showMoreTv.setVisibility(GONE);
                    }
                });
    }
}
