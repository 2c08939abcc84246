/*
 * Receives the date chosen in the birth date picker. It stores the date on the dialog as
 * yyyy-MM-dd and shows it as day/month/year in the filled-field color.
 */
package app.solraria;

import android.text.TextUtils;

import java.util.Date;

import picker.DateSelectListener;

public final class BirthDateSelectListener implements DateSelectListener {
    public final SolraRiaDialog host;

    public BirthDateSelectListener(SolraRiaDialog host) {
        this.host = host;
    }

    @Override
    public final void onDateSelected(Date date) {
        if (!TextUtils.isEmpty(SolraRiaDialog.formatDate(this.host, date))) {
            try {
                String[] parts = SolraRiaDialog.formatDate(this.host, date).split("-");
                // Reorders the stored form for display, so 1990-07-15 becomes 15/07/1990. The
                // catch stops a malformed string from crashing the picker callback.
                String display = parts[2] + "/" + parts[1] + "/" + parts[0];
                this.host.birthDate = SolraRiaDialog.formatDate(this.host, date);
                this.host.birthDateText.setText(display);
                this.host.birthDateText.setTextColor(-14277080);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
