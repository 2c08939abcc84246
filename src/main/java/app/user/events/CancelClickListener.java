/*
 * Logs a fixed info message under the "pvTime" tag on each click and does nothing else.
 */
package app.user.events;

import android.util.Log;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Log.i("pvTime", "onCancelClickListener");
    }
}
