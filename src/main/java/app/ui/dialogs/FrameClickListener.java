/*
 * Click listener whose kind chooses the action on a FrameLayout target: opening the VIP center
 * from a CenterPlusView's context, or clearing a SearchView and focusing it with the keyboard
 * shown.
 */
package app.ui.dialogs;

import android.view.View;
import android.widget.FrameLayout;

import com.ev.live.ui.vip.VIPCenterActivity;
import com.ev.live.user.widget.CenterPlusView;
import com.google.android.material.search.SearchView;

public final
class FrameClickListener implements View.OnClickListener {

    /**
     * kind 0 needs a CenterPlusView, 1 a SearchView; a mismatch throws ClassCastException. Any
     * other kind does nothing.
     */
    public final int kind;
    /**
     * The target is stored as a FrameLayout and cast in onClick according to kind.
     */
    public FrameClickListener(FrameLayout frameLayout, int i) {
        this.kind = i;
        this.target = frameLayout;
    }

    public final FrameLayout target;

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                VIPCenterActivity.launch(((CenterPlusView) this.target).context, "0");
                return;
            // The text is cleared before focus is requested, so the keyboard opens on an empty
            // field.
            case 1:
                ((SearchView) this.target).clearText();
                SearchView searchView = (SearchView) this.target;
                searchView.requestFocusAndShowKeyboard();
                return;
        }
    }
}
