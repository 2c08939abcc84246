/*
 * Holds a handler bound to the main thread's looper next to either a read-only view of a supported
 * JWS algorithm set, which must not be null, or a view object.
 */
package jose;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;

import mvp.BaseView;

public abstract class JwsConfig {
    public Object handler;
    public Object config;

    public JwsConfig(Set supportedAlgorithms) {
        this.handler = new Handler(Looper.getMainLooper());
        if (supportedAlgorithms == null) {
            throw new IllegalArgumentException("The supported JWS algorithm set must not be null");
        }
        // An unmodifiable view, not a copy, so later changes to the caller's set still show
        // through.
        this.config = Collections.unmodifiableSet(supportedAlgorithms);
    }

    public JwsConfig(BaseView view) {
        this.handler = new Handler(Looper.getMainLooper());
        this.config = view;
    }
}
