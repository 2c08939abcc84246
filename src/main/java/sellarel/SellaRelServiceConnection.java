/*
 * Receives bind events for the remote service and stores the resulting interface on the shared
 * client. Once connected, it registers the client's binder token, and disconnection clears the
 * stored interface.
 */
package sellarel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public final class SellaRelServiceConnection implements ServiceConnection {
    public final SellaRelClientImpl sellaRelClient;

    public SellaRelServiceConnection(SellaRelClientImpl sellaRelClientImpl) {
        sellaRelClient = sellaRelClientImpl;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        SellaRelClientImpl sellaRelClientImpl = sellaRelClient;
        int defaultFlags = KaraokeService.KaraokeServiceStub.DEFAULT_FLAGS;
        KaraokeService karaokeServiceStub;
        if (iBinder == null) {
            karaokeServiceStub = null;
        } else {
            // A service in the same process returns its own object here and is used directly;
            // otherwise calls go through the Parcel-based proxy.
            IInterface localInterface = iBinder.queryLocalInterface("com.coloros.ocs.sellarel.IKaraokeService");
            if (localInterface == null || !(localInterface instanceof KaraokeService)) {
                karaokeServiceStub = new KaraokeService.KaraokeServiceStub.KaraokeServiceProxy(iBinder);
            } else {
                karaokeServiceStub = (KaraokeService) localInterface;
            }
        }
        sellaRelClientImpl.karaokeService = karaokeServiceStub;
        try{
            SellaRelClientImpl client = sellaRelClient;
            // Registration comes after the interface is stored, because it calls through that
            // field. A RemoteException is only printed.
            client.karaokeService.registerCallback(client.binderToken, client.context.getPackageName());
        }catch(RemoteException e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Clearing the field makes RegisterCallback skip its initialize call until the next
        // connection.
        sellaRelClient.karaokeService = null;
    }
}
