/*
 * On cancel of the gift dialog (back press or outside touch), logs it and, when the fragment has a
 * parent panel, sets that panel's gift-visible state to false.
 */
package live.gift;

import android.content.DialogInterface;

import app.live.util.LogUtils;

public final class GiftDialogCancelListener implements DialogInterface.OnCancelListener {
    public final GiftDialogFragment fragment;

    public GiftDialogCancelListener(GiftDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        GiftDialogFragment f = fragment;
        LogUtils.writeLogLine("live gift fragment cancel ---");
        if (f.parentPanel != null) {
            f.parentPanel.giftViewState.visible.setValue(false);
        }
    }
}
