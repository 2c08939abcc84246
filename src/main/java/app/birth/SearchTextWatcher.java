/*
 * Keeps the search button label in step with the search field. Only onTextChanged does any work.
 */
package app.birth;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {

    public final BirthRegisterFragment owner;

    public SearchTextWatcher(BirthRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "Pune" shows the button as "Search 'Pune'". Clearing the field hides the button
        // and empties its text.
        if (!TextUtils.isEmpty(s.toString())) {
            owner.searchButtonText.setVisibility(View.VISIBLE);
            owner.searchButtonText.setText("Search '" + s.toString() + "'");
        } else {
            owner.searchButtonText.setVisibility(View.GONE);
            owner.searchButtonText.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
