/*
 * Result listener that, when called, asks the connected service to initialize with this app's
 * package name.
 */
package sellarel;

import android.os.RemoteException;

import clientapi.Callbacks;

 public final class RegisterCallback implements Callbacks.ResultListener<Void>
{//一个回调

    public final SellaRelClientImpl sellaRelClient;

    public RegisterCallback(SellaRelClientImpl sellaRelClientImpl) {
        sellaRelClient = sellaRelClientImpl;
    }

    @Override
    public final void onResult() {
        SellaRelClientImpl sellaRelClientImpl = sellaRelClient;
        KaraokeService karaokeService = sellaRelClientImpl.karaokeService;
        // karaokeService is null before connection and after disconnection, so the call is skipped
        // then. A RemoteException is only printed.
        if (karaokeService != null) {
            try {
                karaokeService.initialize(sellaRelClientImpl.context.getPackageName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
