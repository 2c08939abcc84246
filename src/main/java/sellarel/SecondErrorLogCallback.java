package sellarel;

import android.util.Log;

import clientapi.Callbacks;

 /**
  * Same behaviour as ErrorLogCallback: it logs the code under the SellaRelClientImpl tag.
  */
 public final class SecondErrorLogCallback implements Callbacks.ErrorListener<Void>
{

    @Override
    public final void onError(int i) {
        Log.e("SellaRelClientImpl", "errorCode -- " + i);
    }
}
