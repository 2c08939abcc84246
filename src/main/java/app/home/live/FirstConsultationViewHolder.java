/*
 * Binds a home-list row that advertises a first-consultation offer, filling one text view from the
 * service charge and service count of an activity record.
 */
package app.home.live;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import api.model.ActivityInfo;
import api.model.BaseDto;

import com.ev.live.R;

import cymetec.ActivityHolder;

import app.list.ContentViewHolder;

public final class FirstConsultationViewHolder extends ContentViewHolder {
    public Context context;
    public TextView consultationText;

    public FirstConsultationViewHolder(View view) {
        super(view);
        this.context = view.getContext();
        this.consultationText = (TextView) view.findViewById(R.id.home_first_consultation_tv);
    }

    @Override
    public final void bind(int position, BaseDto o) {
        // Any item that is not an ActivityHolder, or a holder whose view gave no context, leaves
        // the text as the previous bind left it; a null activity does the same.
        if ((o instanceof ActivityHolder) && this.context != null) {
            ActivityHolder activityHolder = (ActivityHolder) o;
            ActivityInfo activityInfo = activityHolder.activity;
            if (activityInfo != null) {
                // Both numbers go to the format resource as strings, charge first and then times,
                // so a charge of 99 and 3 times fill its two placeholders in that order.
                this.consultationText.setText(this.context.getString(R.string.home_first_consultation_title, String.valueOf(activityInfo.serviceCharge), String.valueOf(activityHolder.activity.serviceTimes)));
            }
        }
    }
}
