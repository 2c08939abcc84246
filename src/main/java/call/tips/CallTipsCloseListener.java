/*
 * Click listener that closes the CallTipsActivity given at construction by calling its finish() on
 * any click.
 */
package call.tips;

import android.view.View;

import com.ev.live.ui.call.CallTipsActivity;

public final class CallTipsCloseListener implements View.OnClickListener {

    public final CallTipsActivity activity;

    public CallTipsCloseListener(CallTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
