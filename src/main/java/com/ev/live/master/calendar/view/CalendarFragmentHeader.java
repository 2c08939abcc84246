/*
 * Builds a seven-column weekday header with a day number under each label. The constructor only
 * stores the context and the column width from MiscHelpers.dayColumnWidth(). setHeaderData
 * inflates the header layout and appends one item per weekday to calendar_day_layout. Each call
 * inflates again and appends seven more items without removing earlier ones.
 */
package com.ev.live.master.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.MiscHelpers;

import com.ev.live.R;

import app.birth.CommonUtils;

import java.util.List;

public class CalendarFragmentHeader extends FrameLayout{
    public Context context;
    public int itemWidth;
    public CalendarFragmentHeader(Context context) {
        this(context, null);
    }

    public CalendarFragmentHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarFragmentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        itemWidth = MiscHelpers.dayColumnWidth();
    }

    /**
     * today is compared with the column index 0–6, so any other value highlights no column; day
     * supplies the number for column i by position.
     */
    public void setHeaderData(int today, List<Integer> day){

        LayoutInflater.from(context).inflate(R.layout.calendar_fragment_header, this);
        LinearLayout dayLayout = findViewById(R.id.calendar_day_layout);
        for (int i = 0; i < 7; i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.calendar_fragment_header_item, null);
            TextView week =  v.findViewById(R.id.calendar_head_week);
            TextView dayText =  v.findViewById(R.id.calendar_head_day);
            week.setText(CommonUtils.WEEKDAYS_SHORT[i]);
            // A null or short list leaves the trailing columns with their layout text, e.g. day =
            // [3, 4, 5] fills columns 0–2 and leaves 3–6 untouched.
            if(day != null && day.size() >i ){
                dayText.setText(day.get(i)+"");
            }
            // With today = 2 the third column gets the today background and white text, and every
            // other column has its background cleared.
            if(i == today){
                dayText.setBackgroundResource(R.drawable.calendar_today_bg);
                dayText.setTextColor(Color.WHITE);
            }
            else
                dayText.setBackground(null);
            // Every column gets the same width, computed once in the constructor, and a fixed
            // height from the calendar_item_height dimension.
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(itemWidth, context.getResources().getDimensionPixelSize(R.dimen.calendar_item_height));
            dayLayout.addView(v,childParams);
        }
    }
}
