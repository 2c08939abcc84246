package host;

import app.solraria.SolraRiaDialog;

/**
 * Hands the live room's chat helper to the birth-chart dialog, which clears the helper's "shown"
 * flag through it when it is dismissed. The kind
 * number tells which host it is; the dialog only reads the helper.
 */
public final class RtmHostHolder implements SolraRiaDialog.SearchHost {
    public final Object viewHelper;

    public RtmHostHolder(Object viewHelper, int kind) {
        this.viewHelper = viewHelper;
    }
}
