package app.ui.dialogs;

import android.view.View;

import com.ev.live.ui.vip.VIPCenterActivity;
import com.ev.live.user.widget.CenterPlusView;

// Each kind handles the click for a different type of target.
public final
class DispatchingClickListener implements View.OnClickListener {

    /**
     * kind picks the branch and fixes what target must be: 0 CenterPlusView. A mismatched target
     * throws ClassCastException.
     */
    public final int kind;
    public DispatchingClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public final Object target;

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                VIPCenterActivity.launch(((CenterPlusView) this.target).context, "0");
                return;
        }
    }
}
