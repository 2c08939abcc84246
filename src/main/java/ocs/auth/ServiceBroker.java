/*
 * Declares a binder interface to a remote broker, whose Proxy turns each call into a synchronous
 * transaction. registerListener sends transaction 1 with the URI, the fixed string "1.0.1" and the
 * callback as a binder, so the remote side can call back later. getService sends transaction 2
 * with the URI and the same string, and returns the binder read from the reply. Each write must
 * match the order in which the remote side reads.
 */
package ocs.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import clientapi.AuthService.AuthCallback;

public interface ServiceBroker extends IInterface {
    void registerListener(String uri, AuthCallback callback) throws RemoteException;

    IBinder getService(String uri) throws RemoteException;

    abstract class Stub extends Binder implements ServiceBroker {

        public static final class Proxy implements ServiceBroker {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final void registerListener(String uri, AuthCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The remote side checks this token against its own descriptor before it reads
                    // any arguments.
                    data.writeInterfaceToken("com.coloros.ocs.base.IServiceBroker");
                    data.writeString(uri);
                    data.writeString("1.0.1");
                    // Passed as a live binder, so the remote side can later call transactions 1
                    // and 2 on the callback.
                    data.writeStrongBinder(callback);
                    this.remote.transact(1, data, reply, defaultFlags);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final IBinder getService(String uri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IBinder res;
                try {
                    data.writeInterfaceToken("com.coloros.ocs.base.IServiceBroker");
                    data.writeString(uri);
                    data.writeString("1.0.1");
                    this.remote.transact(2, data, reply, defaultFlags);
                    reply.readException();
                    // Null if the remote side wrote a null binder.
                    res = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return res;
            }

            @Override
            public final IBinder asBinder() {
                // Returns the remote binder rather than this proxy.
                return this.remote;
            }
        }

        /**
         * Zero means no FLAG_ONEWAY, so transact blocks until the reply is written.
         */
        public static final int defaultFlags = 0;

    }
}
