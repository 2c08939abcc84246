/*
 * Handles a tap on a place search result. It closes the search panel and keyboard, then copies the
 * chosen result into the dialog as the birth place and shows its name.
 */
package app.solraria;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.master.place.BirthPlaceTabAdapter;

import api.model.UserProfile;

import app.util5.TimeZoneOffsets;

public final class BirthPlaceSelectListener implements BirthPlaceTabAdapter.OnPlaceSelectedListener {
    public final SolraRiaDialog host;

    public BirthPlaceSelectListener(SolraRiaDialog host) {
        this.host = host;
    }

    @Override
    public final void onPlaceSelected(int i) {
        this.host.searchLayout.setVisibility(View.GONE);
        SolraRiaDialog chatDialog = this.host;
        InputMethodManager imm = (InputMethodManager)chatDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(chatDialog.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // An index past the end of the current results only closes the panel and changes nothing
        // else.
        if (i < this.host.searchResults.size()) {
            this.host.selectedPlace = (UserProfile) this.host.searchResults.get(i);
            // The time zone is looked up in TimeZoneOffsets by the result's email field, and any
            // 'f' characters are removed from its text form before it is stored in note.
            this.host.selectedPlace.note = String.valueOf(TimeZoneOffsets.offsetsByZone.get(this.host.selectedPlace.email)).replace("f", "");
            this.host.birthPlaceText.setText(this.host.selectedPlace.name);
            this.host.birthPlaceText.setTextColor(-14277080);
        }
    }
}
