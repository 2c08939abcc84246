/*
 * Holds the plus-buy activity for a price-adapter callback; no callback methods are declared here.
 */
package evderex;

import app.vip.adapter.PlusPriceAdapter;

import com.ev.live.ui.vip.PlusBuyActivity;

public final class PlusBuyListener implements PlusPriceAdapter.PlusPriceCallback {
    public final PlusBuyActivity activity;

    public PlusBuyListener(PlusBuyActivity activity) {
        this.activity = activity;
    }

}
