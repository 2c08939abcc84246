/*
 * Handles a time picked for the birth time by storing it as text on the fragment, showing it, and
 * revalidating the form.
 */
package app.birth;

import android.util.Log;

import picker.DateSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeSelectListener implements DateSelectListener {

    public final BirthRegisterFragment owner;

    public TimeSelectListener(BirthRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSelected(Date date) {
        Log.d("getTime()", "choice date millis: " + date.toString() + "===" + new Date());
        // Only the time of day is kept, in 12-hour form with English AM/PM, so 14:05 becomes
        // "02:05 PM".
        owner.birthTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
        owner.birthTimeText.setText(owner.birthTime);
        owner.birthTimeText.setTextColor(-14277080);
        owner.validateInput();
    }
}
