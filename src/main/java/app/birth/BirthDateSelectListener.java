/*
 * Handles a date picked for the birth date by reformatting it for the label and storing it on the
 * fragment. Each step reads the owner's formatDate output again; an empty result leaves everything
 * unchanged.
 */
package app.birth;

import android.text.TextUtils;

import picker.DateSelectListener;

import java.util.Date;

public final class BirthDateSelectListener implements DateSelectListener {

    public final BirthRegisterFragment owner;

    public BirthDateSelectListener(BirthRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSelected(Date date) {
        if (!TextUtils.isEmpty(BirthRegisterFragment.formatDate(owner, date))) {
            try {
                // If formatDate yields "1990-05-17", the label reads "17/05/1990". Fewer than
                // three parts throws before any field is set, and the catch prints it, so the date
                // stays as it was.
                String[] birthDate = BirthRegisterFragment.formatDate(owner, date).split("-");
                String shownDate = birthDate[2] + "/" + birthDate[1] + "/" + birthDate[0];
                owner.birthDate = BirthRegisterFragment.formatDate(owner, date);
                owner.birthDateText.setText(shownDate);
                // Uses the same color value as the place and time listeners.
                owner.birthDateText.setTextColor(-14277080);
                owner.validateInput();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
