/*
 * Click listener that closes the SelectCallDialog2 passed to it, ignoring which view was clicked.
 */
package app.solraria;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final SelectCallDialog2 dialog;

    public DismissClickListener(SelectCallDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SelectCallDialog2 selectCallDialog2 = this.dialog;
        int idleState = SelectCallDialog2.STATE_IDLE;
        selectCallDialog2.dismiss();
    }
}
