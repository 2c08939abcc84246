/*
 * Click listener that dismisses the AppDialog passed to its constructor whenever its view is
 * clicked.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AppDialog dialog;

    public DismissClickListener(final AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();
    }
}
