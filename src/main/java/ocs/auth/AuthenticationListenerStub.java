/*
 * Receives the two callbacks a remote authentication service makes over binder and hands them to
 * the owner's handler. Transaction 1 carries an optional AuthResult and becomes a Message with
 * what 1 and obj set to the result. Transaction 2 carries an int error code and becomes a Message
 * with what 2 and arg1 set to that code. The handler therefore decides which thread runs the
 * result. The concrete object must be an AuthCallback, since both cases cast this to one.
 */
package ocs.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import clientapi.AuthService.AuthCallback;

import authdata.AuthResult;

import app.log.ocs.OcsLog;

public abstract class AuthenticationListenerStub extends Binder implements IInterface {

    public AuthenticationListenerStub() {
        // Registers this object under the descriptor, so an in-process queryLocalInterface returns
        // it directly instead of a proxy.
        this.attachInterface(this, "com.coloros.ocs.base.IAuthenticationListener");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 1:
                data.enforceInterface("com.coloros.ocs.base.IAuthenticationListener");
                // A leading int works as a presence flag: zero means a null result, any other
                // value means an AuthResult parcel follows.
                AuthResult res = data.readInt() != 0 ? AuthResult.CREATOR.createFromParcel(data) : null;
                // Throws ClassCastException unless the subclass is an AuthCallback.
                AuthCallback successCallback = (AuthCallback) this;
                OcsLog.info("b", "thread authenticate success");
                // hand the result over to the owner's handler
                Message successMessage = Message.obtain();
                successMessage.what = 1;
                successMessage.obj = res;
                successCallback.owner.handler.sendMessage(successMessage);
                // Lets the caller's readException return normally.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.coloros.ocs.base.IAuthenticationListener");
                int errCode = data.readInt();
                AuthCallback errorCallback = (AuthCallback) this;
                OcsLog.error("b", "errorCode " + errCode);
                Message errorMessage = Message.obtain();
                errorMessage.what = 2;
                errorMessage.arg1 = errCode;
                errorCallback.owner.handler.sendMessage(errorMessage);
                reply.writeNoException();
                return true;
            // Answers the standard descriptor query with the same string that enforceInterface
            // checks.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.coloros.ocs.base.IAuthenticationListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
