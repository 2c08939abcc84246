/*
 * Applies a place picked from the search results as the birth place. It hides the search panel and
 * keyboard, sets the place's time zone note, shows its name and revalidates the form.
 */
package app.birth;

import android.view.View;

import api.model.UserProfile;
import app.master.place.BirthPlaceTabAdapter;
import app.util5.TimeZoneOffsets;

public final class ChartOptionSelectListener implements BirthPlaceTabAdapter.OnPlaceSelectedListener {

    public final BirthRegisterFragment owner;

    public ChartOptionSelectListener(BirthRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPlaceSelected(int selectedPosition) {
        owner.searchLayout.setVisibility(View.GONE);
        owner.hideKeyboard();
        // A position past the end of the current results only closes the panel.
        if (selectedPosition < owner.searchResults.size()) {
            owner.birthPlace = (UserProfile) owner.searchResults.get(selectedPosition);
            // The offset is looked up by the place's email field and every 'f' is stripped from
            // its text. A zone missing from the map leaves the text "null".
            owner.birthPlace.note = String.valueOf(TimeZoneOffsets.offsetsByZone.get(owner.birthPlace.email)).replace("f", "");
            owner.bornPlaceText.setText(owner.birthPlace.name);
            owner.bornPlaceText.setTextColor(-14277080);
            owner.validateInput();
        }
    }
}
