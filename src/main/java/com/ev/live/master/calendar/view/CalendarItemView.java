/*
 * One calendar cell: a red-text label added in code, with the view's own background colored from
 * an HourItem's state by setStateData.
 */
package com.ev.live.master.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.schedule.HourItem;

public class CalendarItemView extends FrameLayout {
    public Context context;
    public TextView label;
    public CalendarItemView(Context context) {
        this(context, null);
    }

    public CalendarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        label = new TextView(this.context);
        label.setTextColor(Color.RED);
        addView(label);
    }

    /**
     * A null item leaves the current background as it is. State 1 or 3 gives white, 2 gives light
     * purple, and any other value, including 0, falls to grey.
     */
    public void setStateData(HourItem data){
        if(data != null){
            switch (data.state){
                case 1:
                case 3:
                    //白色
                    setBackgroundColor(0xFFFFFFFF);
                    break;
                case 2:
                    setBackgroundColor(0xFFE1D6FF);
                    break;
                default:
                    //灰色
                    setBackgroundColor(0xFFDCDCDC);
                    break;

            }
        }
    }
}
