/*
 * Cancel-tap handler that only writes a log line under tag "pvTime".
 */
package app.birth;

import android.util.Log;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Log.i("pvTime", "onCancelClickListener");
    }
}
