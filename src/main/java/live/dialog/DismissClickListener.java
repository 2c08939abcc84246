/*
 * Click handler that closes the FullPhotoDialog passed to its constructor; the dialog sets it on
 * its image so that a tap on the photo closes it.
 */
package live.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final FullPhotoDialog dialog;

    public DismissClickListener(FullPhotoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
