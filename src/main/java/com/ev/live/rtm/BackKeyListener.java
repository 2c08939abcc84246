/*
 * Consumes non-repeated back-key events (code 4) so a back press cannot close the dialog; other
 * keys pass through.
 */
package com.ev.live.rtm;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == 4 && event.getRepeatCount() == 0;
    }
}
