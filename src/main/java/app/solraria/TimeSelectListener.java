/*
 * Takes the time chosen in a picker and shows it as the birth time on SolraRiaDialog, storing the
 * formatted text in its birthTime field and switching the label's text color.
 */
package app.solraria;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import picker.DateSelectListener;

public final class TimeSelectListener implements DateSelectListener {
    public final SolraRiaDialog host;

    public TimeSelectListener(SolraRiaDialog host) {
        this.host = host;
    }

    @Override
    public final void onDateSelected(Date date) {
        SolraRiaDialog solraRiaDialog = this.host;
        int zeroFlag = SolraRiaDialog.ZERO_FLAG;
        solraRiaDialog.getClass();
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Uses a 12-hour format with an English AM/PM marker whatever the device locale, in the
        // default time zone, so 14:05 becomes "02:05 PM".
        solraRiaDialog.birthTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
        this.host.birthTimeText.setText(this.host.birthTime);
        this.host.birthTimeText.setTextColor(-14277080);
    }
}
