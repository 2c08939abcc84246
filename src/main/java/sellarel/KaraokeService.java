/*
 * Declares a two-call Binder interface to a remote service, along with a client-side proxy that
 * turns each call into a Parcel transaction. Each proxy call writes the interface descriptor
 * token, then its arguments in a fixed order, and sends them with flags 0 as a synchronous call.
 * It rethrows any exception reported in the reply and returns the int the service writes back.
 * SellaRelServiceConnection builds this proxy when the connected binder is not a local
 * implementation.
 */
package sellarel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface KaraokeService extends IInterface {

    int initialize(String packageName) throws RemoteException;


    int registerCallback(Binder binder, String packageName) throws RemoteException;


    public abstract static class KaraokeServiceStub extends Binder implements KaraokeService {
        public static final int DEFAULT_FLAGS = 0;

        public static final class KaraokeServiceProxy implements KaraokeService {

            /**
             * Binder of the connected service; every call is sent through it.
             */
            public IBinder remote;

            public KaraokeServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int initialize(String packageName) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The token must equal the descriptor the service checks, and the write order
                    // must match the order in which the service reads.
                    data.writeInterfaceToken("com.coloros.ocs.sellarel.IKaraokeService");
                    data.writeString(packageName);
                    if (!this.remote.transact(2, data, reply, 0)) {
                        int defaultFlags = DEFAULT_FLAGS;
                    }
                    // readException comes before readInt because the reply begins with the
                    // exception status.
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    // Both parcels go back to the pool even when the transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerCallback(Binder binder, String packageName) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.coloros.ocs.sellarel.IKaraokeService");
                    data.writeStrongBinder(binder);
                    data.writeString(packageName);
                    // registerCallback uses transaction code 1 and initialize uses code 2; the
                    // service dispatches on these numbers.
                    if (!this.remote.transact(1, data, reply, 0)) {
                        int defaultFlags = DEFAULT_FLAGS;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }


    }
}
