package clientapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ocs.auth.AuthenticationListenerStub;

/**
 * The authenticating side of a service client. Results that its AuthCallback receives over
 * Binder are posted to handler (what 1: result in obj, what 2: error code in arg1).
 */
public abstract class AuthService {
    public final Handler handler;

    public AuthService(Context context, Looper looper) {
        this.handler = new Handler(looper);
    }

    public abstract void prepare();

    public static class AuthCallback extends AuthenticationListenerStub {
        public final AuthService owner;

        public AuthCallback(AuthService owner) {
            this.owner = owner;
        }
    }
}
