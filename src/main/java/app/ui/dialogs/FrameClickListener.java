package app.ui.dialogs;

import android.view.View;
import android.widget.FrameLayout;

import com.ev.live.ui.vip.VIPCenterActivity;
import com.ev.live.user.widget.CenterPlusView;
import com.google.android.material.search.SearchView;
import com.stripe.android.stripe3ds2.views.InformationZoneView;

public final
class FrameClickListener implements View.OnClickListener {

    /**
     * kind 0 needs a CenterPlusView, 1 a SearchView, any other value an InformationZoneView; a
     * mismatch throws ClassCastException.
     */
    public final int kind;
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
            case 1:
                ((SearchView) this.target).clearText();
                SearchView searchView = (SearchView) this.target;
                searchView.requestFocusAndShowKeyboard();
                return;
            default:
                InformationZoneView.b((InformationZoneView) this.target, view);
                return;
        }
    }
}
