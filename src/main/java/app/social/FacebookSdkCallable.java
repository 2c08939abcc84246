/*
 * Adapts one static FacebookSdk call into a Callable that returns its result.
 */
package app.social;

import com.facebook.FacebookSdk;

import java.util.concurrent.Callable;

public final class FacebookSdkCallable implements Callable {
    @Override
    public final Object call() {
        return FacebookSdk.h();
    }
}
