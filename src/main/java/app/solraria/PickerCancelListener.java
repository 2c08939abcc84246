/*
 * Cancel handler for the birth time picker; it only writes a log line.
 */
package app.solraria;

import android.util.Log;
import android.view.View;

public final class PickerCancelListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Log.i("pvTime", "onCancelClickListener");
    }
}
