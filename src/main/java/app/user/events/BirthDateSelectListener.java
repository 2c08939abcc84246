/*
 * Turns a date picked in the birthday picker into the profile's birthday. The activity's formatted
 * value goes into the activity's birthday field, and a day/month/year reordering of it goes into
 * the birthday text view.
 */
package app.user.events;

import android.text.TextUtils;

import com.ev.live.user.UserEditActivity;

import picker.DateSelectListener;

import java.util.Date;

public final class BirthDateSelectListener implements DateSelectListener {
    public final UserEditActivity activity;

    public BirthDateSelectListener(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSelected(Date date) {
        if (!TextUtils.isEmpty(UserEditActivity.formatBirthdayDate(this.activity, date))) {
            try {
                String[] split = UserEditActivity.formatBirthdayDate(this.activity, date).split("-");
                // The dash-separated parts are reversed for display, so a formatted "1990-05-21"
                // is shown as "21/05/1990". Fewer than three parts throws, and the catch below
                // leaves both the field and the view unchanged.
                String shownDate = split[2] + "/" + split[1] + "/" + split[0];
                this.activity.birthday = UserEditActivity.formatBirthdayDate(this.activity, date);
                this.activity.birthdayText.setText(shownDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
