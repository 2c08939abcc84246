/*
 * Runs the dialog's place search when Enter is pressed in the search box.
 */
package app.solraria;

import android.view.KeyEvent;
import android.view.View;

public final class SearchKeyListener implements View.OnKeyListener {
    public final SolraRiaDialog host;

    public SearchKeyListener(SolraRiaDialog host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN makes one press search once, not twice. Returning false still lets
        // the field handle the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.host.searchPlaces();
        }
        return false;
    }
}
