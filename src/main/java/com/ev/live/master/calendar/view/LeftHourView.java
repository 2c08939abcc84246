/*
 * Builds the column of hour labels beside the calendar grid. The constructor inflates
 * calendar_hour_view, empties calendar_grid_layout, and adds 25 rows whose labels come from the
 * loop index.
 */
package com.ev.live.master.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ev.live.R;

public class LeftHourView extends FrameLayout{

    public Context context;

    public LeftHourView(Context context) {
        this(context, null);
    }

    public LeftHourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftHourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.calendar_hour_view,this);
        LinearLayout layout = findViewById(R.id.calendar_grid_layout);
        // Clears any children the XML declares so that only the generated rows remain.
        layout.removeAllViews();
        // Label mapping: i 0–10 gives "1AM".."11AM", i 11 gives "12PM", and i 12–22 gives
        // "1PM".."11PM". Rows 23 and 24 keep the empty string.
        for (int i=0;i<25;i++){
            // Passing this as the parent lets the item's layout attributes be read, and false
            // keeps the row unattached so it can be added to the linear layout.
            View view = LayoutInflater.from(this.context).inflate(R.layout.calendar_hour_item_view, this, false);
            TextView tv =view.findViewById(R.id.calendar_hour_tv);
            String str="";
            if(i<11)
                str = (i+1)+"AM";
            else if(i==11)
                str = (i+1)+"PM";
            else if(i<=22)
                str = (i-11)+"PM";
            tv.setText(str);
            layout.addView(view);
        }
    }
}
