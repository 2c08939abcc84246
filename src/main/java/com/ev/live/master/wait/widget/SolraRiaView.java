/*
 * Shows a birth-chart summary card from a BirthChart, or hides the card when given null.
 * setSolraRia maps the numeric gender to a label, fills each field through a formatted string
 * resource, and reformats the birth date for display.
 */
package com.ev.live.master.wait.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import api.model.BirthChart;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

/**
 * Inflates master_order_solraria into this view and keeps the five text fields that setSolraRia
 * fills.
 */
public class SolraRiaView extends FrameLayout {

    public Context context;
    public TextView nameTv;
    public TextView genderTv;
    public TextView dateTv;
    public TextView timeTv;
    public TextView locationTv;

    public SolraRiaView(Context context) {
        this(context, null);
    }

    public SolraRiaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolraRiaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.master_order_solraria, this, true);

        nameTv = findViewById(R.id.birth_chat_name_tv);
        genderTv = findViewById(R.id.birth_chat_gender_tv);
        dateTv = findViewById(R.id.birth_chat_date_tv);
        timeTv = findViewById(R.id.birth_chat_time_tv);
        locationTv = findViewById(R.id.birth_chat_location_tv);
    }


    /**
     * A non-null chart makes the view visible and fills all five fields. A null chart sets GONE
     * and leaves the earlier text in place.
     */
    public void setSolraRia(BirthChart solraRia) {
        if (solraRia != null) {
            setVisibility(VISIBLE);
            String genderStr = "Unknown";
            // Gender 1 maps to Male, 2 to Female, and any other value to Unknown.
            if (solraRia.gender == 1) {
                genderStr = "Male";
            } else if (solraRia.gender == 2) {
                genderStr = "Female";
            }

            nameTv.setText(context.getString(R.string.video_report_birthchart_name, solraRia.name));
            genderTv.setText(context.getString(R.string.video_report_birthchart_gender, genderStr));
            dateTv.setText(context.getString(R.string.video_report_birthchart_date, solraRia.birthDate));
            locationTv.setText(context.getString(R.string.video_report_birthchart_location, solraRia.birthPlace));
            // The birth time goes through SessionHelper.formatBirthTime before display.
            timeTv.setText(context.getString(R.string.video_report_birthchart_time, SessionHelper.formatBirthTime(solraRia.birthTime)));

            // yyyy-mm-dd shown as dd/mm/yyyy
            String[] birthDateArr = solraRia.birthDate.split("-");
            // The raw date set above stays only when splitting on '-' gives fewer than three
            // parts. For example, 1990-04-23 splits into 1990, 04 and 23 and is rewritten as
            // 23/04/1990, while 19900423 is shown unchanged.
            if (birthDateArr.length > 2) {
                String birthDateStr = birthDateArr[2] + "/" + birthDateArr[1] + "/" + birthDateArr[0];
                dateTv.setText(context.getString(R.string.video_report_birthchart_date, birthDateStr));
            }
        } else {
            setVisibility(GONE);
        }
    }
}
