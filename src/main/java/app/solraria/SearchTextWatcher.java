/*
 * Watches the place search box and, once the box holds text, shows the search button labelled with
 * that text.
 */
package app.solraria;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {
    public final SolraRiaDialog host;

    public SearchTextWatcher(SolraRiaDialog host) {
        this.host = host;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Empty text leaves the button as it was; within this code, only searchPlaces hides it.
        // For the input Paris the label reads Search 'Paris'.
        if (!TextUtils.isEmpty(charSequence.toString())) {
            this.host.searchButton.setVisibility(View.VISIBLE);
            this.host.searchButton.setText(new StringBuilder().append("Search '").append(charSequence.toString()).append("'").toString());
        }
    }
}
