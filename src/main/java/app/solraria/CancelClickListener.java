/*
 * Click listener that only writes an info line under the "pvTime" log tag and changes no state.
 */
package app.solraria;

import android.util.Log;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Log.i("pvTime", "onCancelClickListener");
    }
}
