package sellarel;

import android.util.Log;

import clientapi.Callbacks;

/**
 * Logs the error code under the SellaRelClientImpl tag and does nothing else.
 */
public final class ErrorLogCallback implements Callbacks.ErrorListener<Void> {
    @Override
    public final void onError(int i) {
        Log.e("SellaRelClientImpl", "errorCode -- " + i);
    }
}
